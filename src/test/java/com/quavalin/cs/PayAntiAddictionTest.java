/*
 * Drives a guest's pay through the anti-addiction check. With the server's flag on, each pay first
 * opens AntiStateDialog in its pay-mode layout. Leaving it by "next game" ends the call with no
 * pay result, while verifying the real name from that dialog lets the following pay reach the pay
 * page.
 */
package com.quavalin.cs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quavalin.cs.host.RealSleep;
import com.quavalin.cs.host.Screen;
import com.quavalin.cs.host.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleep.class)
public class PayAntiAddictionTest {
    @Test
    public void aPayTheAntiStateRefusesShowsTheDialogInPayModeUntilTheRealNameIsVerified() throws Exception {
        MainActivity activity = GameSteps.firstStart();
        GameSteps.guestLogin(activity);
        // The flag is set after the login, so only the pays below run with the server's
        // anti-addiction state on.
        SdkServer.start().antiAddiction = true;

        GameSteps.pay(activity, "gold60", "cp1");
        assertTrue(Screen.until(() -> Screen.top().endsWith("AntiStateDialog"), 20));
        // Pay mode: "next game" and the real-name button, no account switch; no pay page.
        assertNotNull(Screen.find("mr_anti_next_game_btn"));
        assertNotNull(Screen.find("mr_anti_confirm_x_btn"));
        // The missing account-switch button marks the pay layout of the dialog.
        assertNull(Screen.find("mr_anti_switch_account_x_btn"));
        Screen.tap("mr_anti_next_game_btn");
        assertTrue(Screen.until(() -> !Screen.top().endsWith("AntiStateDialog"), 5));
        // Leaving by "next game" reports neither a failure nor a success to the game.
        assertTrue(GameSteps.logs("PAY_FAILED---------").isEmpty() && GameSteps.logs("PAY_SUCCESS---------").isEmpty());

        // The next pay asks again; once the real name is verified there, the pay after it opens the pay page.
        GameSteps.pay(activity, "gold60", "cp1");
        assertTrue(Screen.until(() -> Screen.top().endsWith("AntiStateDialog"), 20));
        Screen.tap("mr_anti_confirm_x_btn");
        Screen.type("mr_real_name_et", "张三");
        Screen.type("mr_identity_card_num_et", "11010519491231002X");
        Screen.tap("mr_real_name_ok_btn");
        // The last pay waits for this toast, so it starts only after the verification has been
        // answered.
        assertTrue(Screen.until(() -> "实名成功".equals(ShadowToast.getTextOfLatestToast()), 10));
        GameSteps.pay(activity, "gold60", "cp1");
        assertTrue(Screen.until(() -> Screen.top().endsWith("MrPayWebViewDialog"), 20));
    }
}
