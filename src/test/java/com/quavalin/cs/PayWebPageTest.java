package com.quavalin.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.quavalin.cs.host.RealSleep;
import com.quavalin.cs.host.Screen;
import com.quavalin.cs.host.SdkServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleep.class)
public class PayWebPageTest {
    @Test
    public void thePayPageGetsTheSignedOrderAndItsBridgeStoresTheOrderAndEndsThePay() throws Exception {
        MainActivity activity = GameSteps.firstStart();
        SdkServer.start().webPay = true;
        String uid = GameSteps.guestLogin(activity).getString("uid");

        GameSteps.pay(activity, "gold300", "cp7");
        assertTrue(Screen.until(() -> Screen.top().endsWith("PayWebViewDialog") && !GameSteps.url("one_pay_webview_box").isEmpty(), 20));
        Uri page = Uri.parse(GameSteps.url("one_pay_webview_box"));
        assertEquals("/h5/pay", page.getPath());
        JSONObject data = new JSONObject(new String(Base64.getDecoder().decode(page.getQueryParameter("data")), StandardCharsets.UTF_8));
        // The price comes from the server's product info; the order, role and user from the game and the login.
        assertEquals("30.00", data.getString("price"));
        assertEquals("gold300 cp7 r1 Hero 10 1 " + uid, data.getString("productid") + " " + data.getString("gamecno") + " "
                + data.getString("roleid") + " " + data.getString("roleName") + " " + data.getString("roleLevel") + " "
                + data.getString("serverid") + " " + data.getString("userid"));
        assertFalse(data.getString("token").isEmpty() || data.getString("sign").isEmpty());
        assertEquals(data.getString("screenorientation"), page.getQueryParameter("screenorientation"));

        // Pay links for the Alipay and WeChat apps leave the page for those apps.
        for (String link : new String[] {"alipays://platformapi/startapp?appId=20000067", "weixin://wap/pay?prepayid=1"}) {
            Screen.link(link);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW + " " + link, started.getAction() + " " + started.getDataString());
        }

        // The page places the order on its server and hands its number to the app, which stores it for the user.
        String cno = Screen.load().replaceAll("(?s).*userGoToPay\\('([^']+)'.*", "$1");
        Screen.page("toAndroidGamePay.userGoToPay", cno);
        assertEquals(List.of(uid + " " + cno), GameSteps.storedOrders(activity));
        assertEquals(List.of("null"), GameSteps.logs("PAY_SUCCESS---------"));
        Screen.page("toAndroidGamePay.closeRedWeb", null);
        assertTrue(Screen.until(() -> !Screen.top().endsWith("PayWebViewDialog"), 5));

        // Closing the panel ends the next pay with the page's code and message.
        GameSteps.pay(activity, "gold60", "cp8");
        assertTrue(Screen.until(() -> Screen.top().endsWith("PayWebViewDialog"), 20));
        Screen.page("toAndroidGamePay.userClosesPanel", "-1,取消支付");
        assertEquals(List.of("MrError{code=-1, msg='取消支付'}"), GameSteps.logs("PAY_FAILED---------"));
    }
}
