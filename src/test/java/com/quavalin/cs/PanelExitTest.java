package com.quavalin.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.quavalin.cs.host.Host;
import com.quavalin.cs.host.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The exit dialog: Back (one press, as the manifest sets) or the game's sdkQuit; cancel closes, confirm ends the game. */
@RunWith(RobolectricTestRunner.class)
public class PanelExitTest {
    @Test
    public void backShowsTheExitDialogAndConfirmEndsTheGameWithTheClockStopped() throws Exception {
        MainActivity activity = GameSteps.firstStart();
        GameSteps.guestLogin(activity);
        GameSteps.skipNotice();
        Screen.back();
        assertTrue(Screen.until(() -> Screen.top().endsWith("GameExitDialog"), 5));
        Screen.tap("mr_exit_apk_x_btn");
        assertTrue(Screen.until(() -> !Screen.top().endsWith("GameExitDialog"), 5));

        // Logged in, with the game clock running: confirm sends the logout and ends the process.
        assertTrue(Screen.until(() -> shadowOf(activity.getApplication()).getAllStartedServices().toString()
                .contains("GameClockService"), 5));
        Screen.js(activity, "sdkQuit", "");
        assertTrue(Screen.until(() -> Screen.top().endsWith("GameExitDialog"), 5));
        int exits = Host.exits();
        Screen.tap("mr_exit_apk_r_btn");
        assertEquals(exits + 1, Host.exits());
        assertTrue(String.valueOf(shadowOf(activity.getApplication()).getNextStoppedService()).contains("GameClockService"));
    }
}
