package com.quavalin.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavalin.cs.host.Host;
import com.quavalin.cs.host.Screen;
import com.quavalin.cs.host.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Anti-addiction after login (AntiStateDialog and its real-name form) and the game clock's online-time reports. */
@RunWith(RobolectricTestRunner.class)
public class PanelAntiAddictionTest {
    @Test
    public void loginHoldsAnUnverifiedAccountUntilItsRealNameAndTheClockReportsUntilLogout() throws Exception {
        SdkServer server = Host.start();
        server.antiAddiction = true;
        server.uploadLoginTime = 1;
        MainActivity activity = GameSteps.firstStart();
        GameSteps.guestLogin(activity);
        GameSteps.skipNotice();
        assertTrue(Screen.until(() -> Screen.top().endsWith("AntiStateDialog"), 10));
        assertEquals("根据防沉迷规定，请先完成实名认证再进入游戏。", GameSteps.text("mr_anti_content_tv"));

        // The form: an empty name, then a number of the wrong form (the server's word), then a good one.
        Screen.tap("mr_anti_confirm_x_btn");
        Screen.tap("mr_real_name_ok_btn");
        assertEquals("请输入您的真实姓名", GameSteps.text("mr_authentication_error_tv"));
        Screen.type("mr_real_name_et", "张三");
        Screen.type("mr_identity_card_num_et", "123");
        Screen.tap("mr_real_name_ok_btn");
        assertTrue(Screen.until(() -> GameSteps.text("mr_authentication_error_tv").equals("姓名或身份证号码不正确"), 10));
        Screen.type("mr_identity_card_num_et", "11010519491231002X");
        Screen.tap("mr_real_name_ok_btn");
        assertTrue(Screen.until(() -> !Screen.top().endsWith("AntiStateDialog"), 10));
        assertEquals("实名成功", ShadowToast.getTextOfLatestToast());

        // The clock reports the online time every second, and stops with the logout.
        int reports = server.onlineReports.size();
        assertTrue(Screen.until(() -> server.onlineReports.size() >= reports + 2, 10));
        Screen.js(activity, "sdkLogout", "");
        assertTrue(Screen.until(() -> GameSteps.last("onSdkLogout") != null, 10));
        Screen.until(() -> false, 1.5);
        int stopped = server.onlineReports.size();
        Screen.until(() -> false, 2.5);
        assertEquals(stopped, server.onlineReports.size());
    }
}
