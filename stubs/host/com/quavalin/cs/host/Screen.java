// What the screen shows, read from the windows Robolectric holds (the activity, dialogs, floating windows), and the
// person's side of it: tap, type, Back, a web page calling its bridge, the game calling the bridge, time passing.
// Used by the launcher and by the tests.
package com.quavalin.cs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.quavalin.cs.MainActivity;

import org.egret.egretnativeandroid.EgretNativeAndroid;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public final class Screen {
    private static long lastTurn = System.currentTimeMillis();

    private Screen() {
    }

    /** Runs what is due on the main looper, with the looper's clock following real time. */
    public static void turn() {
        long now = System.currentTimeMillis();
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - lastTurn)));
        } catch (Host.ProcessExit exit) {
            Host.exited(exit);
        }
        Host.services();
        lastTurn = now;
    }

    /** Lets real time pass (the looper turning) until the condition holds; false if the seconds ran out first. */
    public static boolean until(BooleanSupplier condition, double seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (true) {
            turn();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** The game calls a registered bridge interface; false when the engine does not run or has no such call. */
    public static boolean js(Activity activity, String name, String message) {
        try {
            Field field = MainActivity.class.getDeclaredField("nativeAndroid");
            field.setAccessible(true);
            EgretNativeAndroid engine = (EgretNativeAndroid) field.get(activity);
            return engine != null && engine.invoke(name, message);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The open web page calls one method of an object it was handed with addJavascriptInterface; its answer. */
    public static Object page(String target, String arg) throws Exception {
        String[] parts = target.split("\\.", 2);
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            for (WebView webView : views(windows.get(i), WebView.class)) {
                Object bridge = shadowOf(webView).getJavascriptInterface(parts[0]);
                if (bridge == null) {
                    continue;
                }
                for (Method method : bridge.getClass().getMethods()) {
                    if (method.getName().equals(parts[1])) {
                        return method.invoke(bridge, args(method.getParameterTypes(), arg));
                    }
                }
            }
        }
        throw new IllegalArgumentException("no page bridge " + target);
    }

    // A bridge method's arguments from the page: one as it is; several comma-separated, int ones parsed.
    private static Object[] args(Class<?>[] types, String arg) {
        if (types.length <= 1) {
            return types.length == 0 ? new Object[0] : new Object[] {arg};
        }
        String[] parts = arg.split(",", types.length);
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = types[i] == int.class ? Integer.parseInt(parts[i].trim()) : parts[i];
        }
        return args;
    }

    /** The shown web page, fetched as its WebView would load it (Robolectric's WebView fetches nothing): its HTML. */
    public static String load() throws IOException {
        try (InputStream in = new URL(shadowOf(webView()).getLastLoadedUrl()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The shown web page follows a link, as a tap on it would: the page's WebViewClient decides, else it loads. */
    public static void link(String url) {
        WebView webView = webView();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        if (client == null || !client.shouldOverrideUrlLoading(webView, url)) {
            webView.loadUrl(url);
        }
    }

    private static WebView webView() {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            for (WebView webView : views(windows.get(i), WebView.class)) {
                if (webView.isShown()) {
                    return webView;
                }
            }
        }
        throw new IllegalArgumentException("no web page shown");
    }

    /** The shown view with this id name, from the top window down; null if none. */
    public static View find(String idName) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            for (View view : views(windows.get(i), View.class)) {
                if (idName.equals(idName(view)) && view.isShown()) {
                    return view;
                }
            }
        }
        return null;
    }

    /** A tap on the view; on one that takes no clicks (a floating icon), a finger down and up at its middle. */
    public static boolean tap(String idName) {
        View view = find(idName);
        try {
            if (view != null && !view.isClickable()) {
                int[] at = new int[2];
                view.getLocationInWindow(at);
                float x = at[0] + view.getWidth() / 2f;
                float y = at[1] + view.getHeight() / 2f;
                long time = SystemClock.uptimeMillis();
                view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
                view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
                return true;
            }
            return view != null && view.performClick();
        } catch (Host.ProcessExit exit) {
            Host.exited(exit);
            return true;
        }
    }

    /** Types into the field with this id name, or into the first field inside a view with it (the SDK's input rows). */
    public static void type(String idName, String text) {
        View view = find(idName);
        (view instanceof EditText ? (EditText) view : views(view, EditText.class).get(0)).setText(text);
    }

    /** The Back key, pressed on the top window that takes keys (not a floating window made not focusable). */
    public static void back() {
        View top = focused(windows());
        try {
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } catch (Host.ProcessExit exit) {
            Host.exited(exit);
        }
    }

    /** The class of the top window's owner: an activity, a dialog, or a view added to the window manager. */
    public static String top() {
        List<View> windows = windows();
        return windows.isEmpty() ? "" : windowName(focused(windows));
    }

    /** The top window that takes keys: a floating window (not focusable) lies over it without hiding it. */
    private static View focused(List<View> windows) {
        View top = windows.get(windows.size() - 1);
        for (int i = windows.size() - 1; i > 0 && (top.getLayoutParams() instanceof WindowManager.LayoutParams)
                && (((WindowManager.LayoutParams) top.getLayoutParams()).flags
                & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0; i--) {
            top = windows.get(i - 1);
        }
        return top;
    }

    /** The top window: each visible text, button, field and page, with its id name. */
    public static String text() {
        List<View> windows = windows();
        if (windows.isEmpty()) {
            return "";
        }
        View top = focused(windows);
        StringBuilder out = new StringBuilder("[" + windowName(top) + "]\n");
        for (View over : windows.subList(windows.indexOf(top) + 1, windows.size())) {
            out.append("  over it: ").append(windowName(over)).append('\n');
        }
        for (View view : views(top, View.class)) {
            if (!view.isShown()) {
                continue;
            }
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                String hint = text.getText().length() == 0 && text.getHint() != null ? " (" + text.getHint() + ")" : "";
                out.append("  ").append(idName(view)).append(' ').append(view.getClass().getSimpleName())
                        .append(" \"").append(text.getText()).append('"').append(hint).append('\n');
            } else if (view instanceof WebView) {
                out.append("  ").append(idName(view)).append(" WebView ")
                        .append(shadowOf((WebView) view).getLastLoadedUrl()).append('\n');
            }
        }
        return out.toString();
    }

    private static String windowName(View root) {
        try {
            Field field = root.getClass().getDeclaredField("mWindow");
            field.setAccessible(true);
            return ((Window) field.get(root)).getCallback().getClass().getName();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return root.getClass().getName();
        }
    }

    private static String idName(View view) {
        try {
            // Ids made in code (View.generateViewId) name no resource.
            return (view.getId() >>> 24) != 0x7f ? "-" : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "#" + view.getId();
        }
    }

    /** The shown windows, bottom first. */
    @SuppressWarnings("unchecked")
    public static List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field field = global.getDeclaredField("mViews");
            field.setAccessible(true);
            List<View> shown = new ArrayList<>();
            for (View view : new ArrayList<>((List<View>) field.get(instance))) {
                if (view.getVisibility() == View.VISIBLE) {
                    shown.add(view);
                }
            }
            return shown;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
