// Stands in for the host's end of AssetFileDescriptor.close. Robolectric's ParcelFileDescriptor.close shuts the file,
// then runs Android's close, whose fd hand-over moves a field of java.io.FileDescriptor by reflection; Java 17 refuses
// that unless java.io is opened, and opening it makes okdownload's streams close their fd twice. The file is shut by
// then, so here that refusal ends an asset descriptor's close quietly, as it closes on a device. Used with
// @Config(shadows = AssetFdClose.class).
package com.quavalin.cs.host;

import android.content.res.AssetFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.IOException;
import java.lang.reflect.InaccessibleObjectException;

@Implements(value = AssetFileDescriptor.class, isInAndroidSdk = false)
public class AssetFdClose {
    @RealObject
    private AssetFileDescriptor descriptor;

    @Implementation
    protected void close() throws IOException {
        try {
            descriptor.getParcelFileDescriptor().close();
        } catch (InaccessibleObjectException refused) {
            // the file is shut; only the fd hand-over was refused
        }
    }
}
