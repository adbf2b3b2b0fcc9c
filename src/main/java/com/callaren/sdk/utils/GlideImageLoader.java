/*
 * Adapts Glide to the chat image-loader interface: loadImage decodes a URL into a Bitmap
 * asynchronously and hands the result or the failure to the supplied listener.
 */
package com.callaren.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

/**
 * @ClassName GlideImageLoader
 * @Description: 七鱼客服聊天界面中的图片加载
 */
public class GlideImageLoader implements UnicornImageLoader {

    private Context context;

    public GlideImageLoader(Context context) {
        // Holds the application context so the loader keeps no reference to an activity and Glide
        // requests follow the application's lifetime.
        this.context = context.getApplicationContext();

    }

    @Override
    public void loadImage(String url, int width, int height,final ImageLoaderListener imageListener) {
        // A width or height of zero or less switches both to the source size, so a request for 0
        // by 200 loads the original image.
        if (width <= 0 || height <= 0) {
            width = Target.SIZE_ORIGINAL;
            height = Target.SIZE_ORIGINAL;
        }
        // asBitmap makes Glide deliver a decoded Bitmap to the SimpleTarget, sized to the given
        // width and height.
        Glide.with(context)
                .load(url)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(width, height) {
                    //Glide下载失败
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // The listener is optional; when it is null the result is dropped.
                        if (imageListener != null) {
                            imageListener.onLoadFailed(e);
                        }
                    }

                    //Glide下载成功
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (imageListener != null) {
                            imageListener.onLoadComplete(resource);
                        }
                    }
                });

    }


    @Override
    public Bitmap loadImageSync(String url, int width, int height) {
        return null;
    }


}
