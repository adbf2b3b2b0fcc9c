package com.quavalin.cs;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.Window;

import com.quavalin.cs.host.Host;
import com.quavalin.cs.host.Screen;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.List;

/** Steps the login tests share: a first start up to the running game, a guest login, reading the game's calls. */
final class LoginSteps {
    private LoginSteps() {
    }

    /** A first start: the agreement and the permission note accepted, init done, the game running. */
    static MainActivity firstStart() {
        Host.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Screen.until(() -> Screen.top().endsWith("AgreementDialog"), 60));
        Screen.tap("one_xm_ysxy_box_agree");
        assertTrue(Screen.until(() -> Screen.top().endsWith("AuthItemDialog"), 60));
        Screen.tap("one_auth_item_box_agree");
        assertTrue(Screen.until(() -> Screen.js(activity, "getInitJSData", ""), 60));
        return activity;
    }

    /** The game asks to log in; the native dialog's guest login; the event the game gets. */
    static JSONObject guestLogin(MainActivity activity) throws JSONException {
        int before = count("onSdkLoginBack");
        Screen.js(activity, "sdkLogin", "");
        assertTrue(Screen.until(() -> Screen.find("guest_or_one_key_login_btn") != null, 20));
        tickAgreement();
        Screen.tap("guest_or_one_key_login_btn");
        return loginBack(before);
    }

    /** Ticks the login dialog's agreement box unless a former login left it ticked. */
    static void tickAgreement() {
        if (!((android.widget.CheckBox) Screen.find("term_checked")).isChecked()) {
            Screen.tap("term_checked");
        }
    }

    /** The next onSdkLoginBack after `before` such calls, as JSON. */
    static JSONObject loginBack(int before) throws JSONException {
        assertTrue(Screen.until(() -> count("onSdkLoginBack") > before, 20));
        return new JSONObject(last("onSdkLoginBack"));
    }

    /** Closes the notice that follows a login (the stand-in has one until a user hides it). */
    static void closeNotice() {
        assertTrue(Screen.until(() -> Screen.top().endsWith("GameBroadcastDialog"), 20));
        Screen.tap("one_core_broadcast_confirm");
    }

    /** The value of the latest call of that name the app made to the game, or null. */
    static String last(String name) {
        synchronized (EgretNativeAndroid.CALLS) {
            for (int i = EgretNativeAndroid.CALLS.size() - 1; i >= 0; i--) {
                if (EgretNativeAndroid.CALLS.get(i).startsWith(name + " ")) {
                    return EgretNativeAndroid.CALLS.get(i).substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    static int count(String name) {
        int n = 0;
        synchronized (EgretNativeAndroid.CALLS) {
            for (String call : EgretNativeAndroid.CALLS) {
                n += call.startsWith(name + " ") ? 1 : 0;
            }
        }
        return n;
    }

    /** The dialog (or activity) that owns the top window. */
    @SuppressWarnings("unchecked")
    static <T> T top() {
        List<View> windows = Screen.windows();
        try {
            Field field = windows.get(windows.size() - 1).getClass().getDeclaredField("mWindow");
            field.setAccessible(true);
            return (T) ((Window) field.get(windows.get(windows.size() - 1))).getCallback();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether a window of that class (a floating window view) is shown. */
    static boolean shown(String simpleName) {
        for (View window : Screen.windows()) {
            if (window.getClass().getSimpleName().equals(simpleName)) {
                return true;
            }
        }
        return false;
    }

    /** The warning text shown under an input row, or "" when none shows. */
    static String warning(String rowIdName) {
        for (View view : Screen.views(Screen.find(rowIdName), View.class)) {
            if (view instanceof android.widget.TextView && view.isShown()
                    && "r2_et_warning_tv".equals(view.getResources().getResourceEntryName(view.getId()))) {
                return ((android.widget.TextView) view).getText().toString();
            }
        }
        return "";
    }

    /** The action button of an input row (get code). */
    static android.widget.Button button(String rowIdName) {
        return Screen.views(Screen.find(rowIdName), android.widget.Button.class).get(0);
    }
}
