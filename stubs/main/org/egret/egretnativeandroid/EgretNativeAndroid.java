// Stand-in for the Egret Native engine (org.egret.egretnativeandroid), which runs the game's JavaScript.
// It renders nothing: it holds a real FrameLayout as its root, prints and records each call the app makes to the
// game, and lets the game's side call a registered interface by name (invoke).
package org.egret.egretnativeandroid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {
    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public boolean useCutout;
        public boolean immersiveMode;
        public String preloadPath;
    }

    /** Every call the app made to the game, as "name value", oldest first. */
    public static final List<String> CALLS = new ArrayList<>();

    public final Config config = new Config();
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FrameLayout root;

    public EgretNativeAndroid(Context context) {
        root = new FrameLayout(context);
    }

    public boolean checkGlEsVersion() {
        return true;
    }

    public boolean initialize(String entryUrl) {
        System.out.println("engine: initialize " + entryUrl);
        invoke("@onState", "{\"state\":\"starting\"}");
        invoke("@onState", "{\"state\":\"running\"}");
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return root;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        interfaces.put(name, callback);
    }

    public void callExternalInterface(String name, String value) {
        synchronized (CALLS) {
            CALLS.add(name + " " + value);
        }
        System.out.println("game <- " + name + " " + value);
    }

    /** The game's side calls a registered interface; it runs on the UI thread. Returns false for an unknown name. */
    public boolean invoke(String name, String message) {
        INativePlayer.INativeInterface callback = interfaces.get(name);
        if (callback == null) {
            return false;
        }
        handler.post(() -> callback.callback(message));
        return true;
    }

    public void setOption(String key, String value) {
    }

    public void exitGame() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
