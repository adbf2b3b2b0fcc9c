/*
 * Checks what follows a guest login: the notice dialog appears and the game clock service starts.
 * Ticking don't-show-again and confirming brings up the small floating window, which logout
 * removes. A second login, with the server flagging anti-addiction, ends in the anti state dialog
 * with a switch-account button and no notice.
 */
package com.quavalin.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.callaren.onegame.service.GameClockService;
import com.quavalin.cs.host.SdkServer;
import com.quavalin.cs.host.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginAfterTest {
    @Test
    public void aLoginShowsTheNoticeChecksTheAntiStateStartsTheClockAndTheFloatingWindow() throws Exception {
        MainActivity activity = GameSteps.firstStart();
        GameSteps.guestLogin(activity);
        assertTrue(Screen.until(() -> Screen.top().endsWith("GameBroadcastDialog"), 20));
        Intent clock = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(GameClockService.class.getName(), clock.getComponent().getClassName());
        // "Don't show again" sends the hide request: the next login shows no notice.
        Screen.tap("one_core_is_show_next_time");
        Screen.tap("one_core_broadcast_confirm");
        assertTrue(Screen.until(() -> GameSteps.window("FloatingWindowSmallView") != null, 10));

        Screen.js(activity, "sdkLogout", "");
        assertTrue(Screen.until(() -> GameSteps.window("FloatingWindowSmallView") == null, 10));
        // An account the anti-addiction rules hold: the login still reaches the game, then the anti state dialog.
        SdkServer.start().antiAddiction = true;
        GameSteps.guestLogin(activity);
        assertTrue(Screen.until(() -> Screen.top().endsWith("AntiStateDialog"), 20));
        assertTrue(Screen.find("mr_anti_switch_account_x_btn") != null);
        // assertFalse on a 3-second wait: the notice must stay away for that whole time.
        assertFalse(Screen.until(() -> Screen.top().endsWith("GameBroadcastDialog"), 3));
    }
}
