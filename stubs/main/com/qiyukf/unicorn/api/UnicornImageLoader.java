// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), which cannot be had here: it keeps
// what it is told and does nothing else. Only the members the app calls are present.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {

    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
