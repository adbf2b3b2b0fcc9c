package com.quavalin.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.quavalin.cs.host.RealSleep;
import com.quavalin.cs.host.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleep.class)
public class PayNativePageTest {
    @Test
    public void theProductPageTakesAChannelPlacesAndStoresTheOrderAndBackWithoutOneCancels() throws Exception {
        MainActivity activity = GameSteps.firstStart();
        String uid = GameSteps.guestLogin(activity).getString("uid");

        GameSteps.pay(activity, "gold60", "cp1");
        assertTrue(Screen.until(() -> GameSteps.url("mr_webview").contains("PayApi.webPayView"), 20));
        // The product list answered with exactly the one product: the page shows its name, summary and price.
        Uri page = Uri.parse(GameSteps.url("mr_webview"));
        assertEquals("60金币 60枚游戏金币 6.00", page.getQueryParameter("productName") + " "
                + page.getQueryParameter("productDesc") + " " + page.getQueryParameter("price"));
        // Back before an order is placed cancels the pay.
        Screen.back();
        assertTrue(Screen.until(() -> !Screen.top().endsWith("MrPayWebViewDialog"), 5));
        assertEquals(List.of("MrError{code=-1, msg='取消支付'}"), GameSteps.logs("PAY_FAILED---------"));

        // A channel picked on the page places the order; it is stored for the user and its pay page loads.
        GameSteps.pay(activity, "gold60", "cp2");
        assertTrue(Screen.until(() -> GameSteps.url("mr_webview").contains("PayApi.webPayView"), 20));
        Screen.link("mrgamepay:wechatpay");
        assertTrue(Screen.until(() -> GameSteps.url("mr_webview").contains("/h5/cashier?cno="), 20));
        String cno = Uri.parse(GameSteps.url("mr_webview")).getQueryParameter("cno");
        assertTrue(Screen.load().contains("wechatpay"));
        assertEquals(List.of(uid + " " + cno), GameSteps.storedOrders(activity));
        // Closing the page after an order ends the pay as a success.
        Screen.tap("mr_close");
        assertTrue(Screen.until(() -> !Screen.top().endsWith("MrPayWebViewDialog"), 5));
        assertEquals(List.of("null"), GameSteps.logs("PAY_SUCCESS---------"));
    }
}
