/*
 * Installs a process-wide OkDownload singleton with a custom file-process strategy when the
 * application is created, before any of its activities start.
 */
package com.quavalin.cs;

import android.app.Application;

import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.file.CustomProcessFileStrategy;

public class CBApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        OkDownload.setSingletonInstance(
                new OkDownload.Builder(this)
                        .processFileStrategy(new CustomProcessFileStrategy())
                        .build()
        );
    }
}
