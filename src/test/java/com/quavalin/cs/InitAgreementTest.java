/*
 * Checks the agreement's disagree path. Disagree opens an exit dialog whose cancel shows the
 * agreement again and whose confirm exits the app, counted by the host, and finishes the activity.
 */
package com.quavalin.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavalin.cs.host.Host;
import com.quavalin.cs.host.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitAgreementTest {
    @Test
    public void disagreeOffersTheExitWhoseCancelShowsTheAgreementAgainAndConfirmExits() {
        Host.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Screen.until(() -> Screen.top().endsWith("AgreementDialog"), 60));

        Screen.tap("one_xm_ysxy_box_disagree");
        assertTrue(Screen.until(() -> Screen.top().endsWith("MrExitDialog"), 5));
        // The x button cancels the exit and brings back the agreement, so the user can choose
        // again.
        Screen.tap("mr_exit_apk_x_btn");
        assertTrue(Screen.until(() -> Screen.top().endsWith("AgreementDialog"), 5));

        Screen.tap("one_xm_ysxy_box_disagree");
        assertTrue(Screen.until(() -> Screen.top().endsWith("MrExitDialog"), 5));
        int exits = Host.exits();
        // The confirm button exits immediately: the count grows by one with no wait.
        Screen.tap("mr_exit_apk_r_btn");
        assertEquals(exits + 1, Host.exits());
        assertTrue(activity.isFinishing());
    }
}
