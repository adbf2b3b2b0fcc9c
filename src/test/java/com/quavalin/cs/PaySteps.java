package com.quavalin.cs;

import static org.junit.Assert.assertTrue;

import com.callaren.sdk.handler.MrPayOrderDBHandler;
import com.quavalin.cs.host.Host;
import com.quavalin.cs.host.Screen;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The steps the pay tests share: the first start up to the running game, the guest login, a pay call. */
final class PaySteps {
    static final String ROLE = "\"roleId\":\"r1\",\"roleName\":\"Hero\",\"gameLevel\":10,\"extraData\":\"x\",\"zoneId\":\"1\"";

    private PaySteps() {
    }

    /** Starts the app, agrees to the agreement and the permission note, and waits until the game runs. */
    static MainActivity start() {
        Host.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Screen.until(() -> Screen.top().endsWith("AgreementDialog"), 20));
        Screen.tap("one_xm_ysxy_box_agree");
        assertTrue(Screen.until(() -> Screen.top().endsWith("AuthItemDialog"), 20));
        Screen.tap("one_auth_item_box_agree");
        assertTrue(Screen.until(() -> Screen.js(activity, "getInitJSData", ""), 30));
        return activity;
    }

    /** The game asks for the login and the player takes the quick (guest) registration; the user id. */
    static String login(MainActivity activity) throws Exception {
        Screen.js(activity, "sdkLogin", "");
        assertTrue(Screen.until(() -> Screen.find("guest_or_one_key_login_btn") != null, 20));
        Screen.tap("term_checked");
        Screen.tap("guest_or_one_key_login_btn");
        assertTrue(Screen.until(() -> InitStartTest.last("onSdkLoginBack") != null, 20));
        return new org.json.JSONObject(InitStartTest.last("onSdkLoginBack")).getString("uid");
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

    /** The address the web view with this id name loaded last ("" if none is shown). */
    static String url(String idName) {
        android.view.View view = Screen.find(idName);
        return view == null ? "" : String.valueOf(org.robolectric.Shadows.shadowOf((android.webkit.WebView) view).getLastLoadedUrl());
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
}
