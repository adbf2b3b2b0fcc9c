// Stand-in for the Egret engine's video helper (org.egret.video). It plays nothing: a started video ends at once and
// is reported to the activity through MainActivity.onPlayVideoComplete, as the real helper does at the end of playback.
package org.egret.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.quavalin.cs.MainActivity;

public class EgretVideoHelper {
    private final Activity activity;
    private FrameLayout layout;
    /** What the app last told it to play (1 a file, 0 an asset); null once removed. */
    public int sourceType;
    public String url;

    public EgretVideoHelper(Activity activity, FrameLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    public void setLayout(FrameLayout layout) {
        this.layout = layout;
    }

    public void _createVideoView(int index, boolean isTop) {
    }

    public void addSkipButtion() {
    }

    public void _setFullScreenEnabled(int index, boolean enabled, int width, int height) {
    }

    public void _setVideoURL(int index, int sourceType, String path) {
        this.sourceType = sourceType;
        url = path;
    }

    public void _startVideo(int index, boolean loop) {
        System.out.println("video: " + (sourceType == 1 ? "file " : "asset ") + url);
        new Handler(Looper.getMainLooper()).post(() -> ((MainActivity) activity).onPlayVideoComplete(true));
    }

    public void pauseVideo(int index) {
    }

    public void resumeVideo(int index) {
    }

    public void removeVideo() {
        url = null;
    }
}
