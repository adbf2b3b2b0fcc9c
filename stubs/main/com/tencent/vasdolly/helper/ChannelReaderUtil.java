// Stand-in for the VasDolly channel reader (com.tencent.vasdolly.helper), which cannot be had here:
// it reads no APK and answers the channel it was given (none by default).
package com.tencent.vasdolly.helper;

import android.content.Context;

public class ChannelReaderUtil {

    public static String channel = null;

    public static String getChannel(Context context) {
        return channel;
    }
}
