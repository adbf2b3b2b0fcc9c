package com.quavalin.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.callaren.oneCore.utils.OneLogger;
import com.quavalin.cs.host.RealSleep;
import com.quavalin.cs.host.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleep.class)
public class PayMistakesTest {
    @Test
    public void aPayBeforeTheLoginAMissingKeyAnInvalidEntityAndAnUnknownProductStartNoPay() throws Exception {
        OneLogger.setDebug(true);
        MainActivity activity = GameSteps.firstStart();
        // Before the login the pay is refused with a toast, and the call ends there.
        GameSteps.pay(activity, "gold60", "cp1");
        assertTrue(Screen.until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()), 5));
        assertTrue(GameSteps.logs("pay----->>").isEmpty());
        GameSteps.guestLogin(activity);

        // A pay call without one of its keys is logged and goes no further.
        Screen.js(activity, "sdkPay", "{\"productId\":\"gold60\",\"roleId\":\"r1\"}");
        assertTrue(Screen.until(() -> !GameSteps.logs("payError====").isEmpty(), 5));
        assertTrue(GameSteps.logs("pay----->>").isEmpty());

        // A pay without a product id is not valid: no pay page opens.
        GameSteps.pay(activity, "", "cp1");
        assertTrue(Screen.until(() -> GameSteps.logs("OneSdk").contains("mrPayEntity is not valid"), 10));
        assertFalse(Screen.top().endsWith("MrPayWebViewDialog"));
        assertTrue(GameSteps.logs("PAY_FAILED---------").isEmpty());

        // A product the server does not sell: the product query fails, the page closes with a toast, the pay fails.
        GameSteps.pay(activity, "gold1", "cp2");
        assertTrue(Screen.until(() -> !GameSteps.logs("PAY_FAILED---------").isEmpty(), 10));
        assertEquals(List.of("MrError{code=-7001, msg='item queryed error'}"), GameSteps.logs("PAY_FAILED---------"));
        assertEquals("查询商品信息失败", ShadowToast.getTextOfLatestToast());
        assertFalse(Screen.top().endsWith("MrPayWebViewDialog"));
    }
}
