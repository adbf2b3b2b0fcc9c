package com.quavalin.cs;

import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.callaren.oneCore.utils.IsFastClickUtil;
import com.callaren.sdk.handler.MrPayOrderDBHandler;
import com.quavalin.cs.host.Host;
import com.quavalin.cs.host.Screen;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Steps the tests share: a first start up to the running game, the logins, a pay, reading the game's calls. */
final class GameSteps {
    static final String ROLE = "\"roleId\":\"r1\",\"roleName\":\"Hero\",\"gameLevel\":10,\"extraData\":\"x\",\"zoneId\":\"1\"";

    private GameSteps() {
    }

    /** A first start: the agreement and the permission note accepted, init done, the game running. */
    static MainActivity firstStart() {
        Host.start();
        MainActivity activity = agreeAll();
        awaitGame(activity);
        return activity;
    }

    /** Starts MainActivity on the server Host.start() set up and accepts the first start's agreement. */
    static MainActivity agree() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Screen.until(() -> Screen.top().endsWith("AgreementDialog"), 60));
        Screen.tap("one_xm_ysxy_box_agree");
        return activity;
    }

    /** The agreement as in agree(), then the permission note that follows it. */
    static MainActivity agreeAll() {
        MainActivity activity = agree();
        assertTrue(Screen.until(() -> Screen.top().endsWith("AuthItemDialog"), 60));
        Screen.tap("one_auth_item_box_agree");
        return activity;
    }

    /** Waits until the engine runs the game (the game asks its init data). */
    static void awaitGame(MainActivity activity) {
        assertTrue(Screen.until(() -> Screen.js(activity, "getInitJSData", ""), 60));
    }

    /** The game asks to log in; the native dialog's guest login; the event the game gets. */
    static JSONObject guestLogin(MainActivity activity) throws JSONException {
        int before = count("onSdkLoginBack");
        openLogin(activity);
        Screen.tap("guest_or_one_key_login_btn");
        return loginBack(before);
    }

    /** The same with an account and its password on the login dialog's account page. */
    static JSONObject accountLogin(MainActivity activity, String username, String password) throws JSONException {
        int before = count("onSdkLoginBack");
        openLogin(activity);
        Screen.tap("account_login_tv");
        Screen.type("r2_login_user_et", username);
        Screen.type("r2_login_pwd_et", password);
        Screen.tap("r2_login_button");
        return loginBack(before);
    }

    /** The game's sdkLogin opens the native login dialog; its agreement box ticked. */
    private static void openLogin(MainActivity activity) {
        sdkLogin(activity);
        assertTrue(Screen.until(() -> Screen.find("guest_or_one_key_login_btn") != null, 20));
        tickAgreement();
    }

    /** The game's sdkLogin, once 500 ms have passed since the last one the SDK took (it drops a login asked sooner). */
    static void sdkLogin(MainActivity activity) {
        assertTrue(Screen.until(() -> System.currentTimeMillis() - lastLogin() >= 500, 5));
        assertTrue(Screen.js(activity, "sdkLogin", ""));
    }

    private static long lastLogin() {
        try {
            Field field = IsFastClickUtil.class.getDeclaredField("lastClickTime");
            field.setAccessible(true);
            return field.getLong(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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

    /** Closes the login notice if one shows within 3 s (none for an account the anti-addiction rules hold). */
    static void skipNotice() {
        Screen.until(() -> Screen.tap("one_core_broadcast_confirm"), 3);
    }

    /** The game calls name with msg; the value of the first call named reply made to the game after it. */
    static String call(MainActivity activity, String name, String msg, String reply) {
        int from = EgretNativeAndroid.CALLS.size();
        assertTrue(name, Screen.js(activity, name, msg));
        String[] value = new String[1];
        assertTrue(name + " -> " + reply, Screen.until(() -> (value[0] = reply(from, reply)) != null, 10));
        return value[0];
    }

    /** The value of the first call named reply made to the game from index from on, or null. */
    static String reply(int from, String reply) {
        synchronized (EgretNativeAndroid.CALLS) {
            for (String call : EgretNativeAndroid.CALLS.subList(from, EgretNativeAndroid.CALLS.size())) {
                if (call.startsWith(reply + " ")) {
                    return call.substring(reply.length() + 1);
                }
            }
        }
        return null;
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

    /** The game pays for a product with the role r1 on zone 1 and its order number. */
    static void pay(MainActivity activity, String productId, String cpOrderId) {
        Screen.js(activity, "sdkPay", "{\"productId\":\"" + productId + "\"," + ROLE + ",\"cpOrderId\":\"" + cpOrderId
                + "\",\"developerUrl\":\"https://notify.example/pay\"}");
    }

    /** Pays on the native page with Alipay and closes the page; the order number the server gave. */
    static String placeOrder(MainActivity activity, String productId, String cpOrderId) {
        pay(activity, productId, cpOrderId);
        assertTrue(Screen.until(() -> Screen.top().endsWith("MrPayWebViewDialog") && Screen.find("mr_webview") != null, 20));
        Screen.link("mrgamepay:alipay");
        assertTrue(Screen.until(() -> url("mr_webview").contains("/h5/cashier?cno="), 20));
        String cno = android.net.Uri.parse(url("mr_webview")).getQueryParameter("cno");
        Screen.tap("mr_close");
        assertTrue(Screen.until(() -> !Screen.top().endsWith("MrPayWebViewDialog"), 5));
        return cno;
    }

    /** The messages logged under a tag (the launcher's pay callback logs PAY_SUCCESS / PAY_FAILED). */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The order numbers stored for follow-up, as "uid cno". */
    static List<String> storedOrders(MainActivity activity) {
        List<String> orders = new ArrayList<>();
        for (MrPayOrderDBHandler.PayOrderEntity order : new MrPayOrderDBHandler(activity).getAllPayOrder()) {
            orders.add(order.getUid() + " " + order.getCno());
        }
        return orders;
    }

    /** The address the web view with this id name loaded last ("" if none is shown). */
    static String url(String idName) {
        View view = Screen.find(idName);
        return view == null ? "" : String.valueOf(org.robolectric.Shadows.shadowOf((android.webkit.WebView) view).getLastLoadedUrl());
    }

    /** The text of the shown text view with this id name. */
    static String text(String idName) {
        return ((TextView) Screen.find(idName)).getText().toString();
    }

    /** The activity's view with this id name (the loading screen's views). */
    static View view(MainActivity activity, String idName) {
        return activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }

    static String text(MainActivity activity, String idName) {
        return ((TextView) view(activity, idName)).getText().toString();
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

    /** The warning text shown under an input row, or "" when none shows. */
    static String warning(String rowIdName) {
        for (View view : Screen.views(Screen.find(rowIdName), View.class)) {
            if (view instanceof TextView && view.isShown()
                    && "r2_et_warning_tv".equals(view.getResources().getResourceEntryName(view.getId()))) {
                return ((TextView) view).getText().toString();
            }
        }
        return "";
    }

    /** The action button of an input row (get code). */
    static android.widget.Button button(String rowIdName) {
        return Screen.views(Screen.find(rowIdName), android.widget.Button.class).get(0);
    }
}
