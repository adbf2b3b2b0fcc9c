package com.quavalin.cs;

import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.quavalin.cs.host.Host;
import com.quavalin.cs.host.Screen;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The way into the panels for the Panel* tests: the first start, a guest login, and a finger on a window. */
final class PanelFlow {
    private PanelFlow() {
    }

    /** Starts the app, agrees on the first run, logs in as a guest from the game's sdkLogin; the game heard it. */
    static MainActivity guest() {
        MainActivity activity = loginDialog();
        Screen.tap("guest_or_one_key_login_btn");
        return loggedIn(activity);
    }

    /** The same with an account and its password on the login dialog's account page. */
    static MainActivity account(String username, String password) {
        MainActivity activity = loginDialog();
        Screen.tap("account_login_tv");
        Screen.type("r2_login_user_et", username);
        Screen.type("r2_login_pwd_et", password);
        Screen.tap("r2_login_button");
        return loggedIn(activity);
    }

    private static MainActivity loginDialog() {
        Host.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Screen.until(() -> Screen.top().endsWith("AgreementDialog"), 20));
        Screen.tap("one_xm_ysxy_box_agree");
        assertTrue(Screen.until(() -> Screen.top().endsWith("AuthItemDialog"), 20));
        Screen.tap("one_auth_item_box_agree");
        assertTrue(Screen.until(() -> Screen.js(activity, "sdkLogin", ""), 30));
        assertTrue(Screen.until(() -> Screen.find("guest_or_one_key_login_btn") != null, 20));
        Screen.tap("term_checked");
        return activity;
    }

    private static MainActivity loggedIn(MainActivity activity) {
        assertTrue(Screen.until(() -> called("onSdkLoginBack") != null, 20));
        // The login notice, when the server has one.
        Screen.until(() -> Screen.tap("one_core_broadcast_confirm"), 3);
        return activity;
    }

    /** The value of the latest call of that name the app made to the game, or null. */
    static String called(String name) {
        synchronized (EgretNativeAndroid.CALLS) {
            for (int i = EgretNativeAndroid.CALLS.size() - 1; i >= 0; i--) {
                if (EgretNativeAndroid.CALLS.get(i).startsWith(name + " ")) {
                    return EgretNativeAndroid.CALLS.get(i).substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    /** The shown window whose view is of that class (a floating window added to the window manager), or null. */
    static View window(String simpleName) {
        for (View view : Screen.windows()) {
            if (view.getClass().getSimpleName().equals(simpleName)) {
                return view;
            }
        }
        return null;
    }

    /** A finger goes down on the view at (x0, y0), moves to (x1, y1) and lifts: a tap when both points are one. */
    static void touch(View view, float x0, float y0, float x1, float y1) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
