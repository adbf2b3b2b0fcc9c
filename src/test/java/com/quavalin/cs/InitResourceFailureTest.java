/*
 * Checks that a game file whose hash fails on every try stops init with a dialog naming the file
 * and the verify error. Init data must not reach the game, and confirming the dialog exits and
 * restarts the app at the splash activity.
 */
package com.quavalin.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.callaren.common.activity.SplashScreenActivity;
import com.quavalin.cs.host.Host;
import com.quavalin.cs.host.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InitResourceFailureTest {
    @Test
    public void aFileFailingEveryTryShowsTheFailureAndRestarts() {
        // With 100 bad downloads every try fails; with 2, as in InitResourceUpdateTest, a later
        // try succeeds.
        Host.start().badFiles = 100;
        MainActivity activity = GameSteps.agree();

        assertTrue(Screen.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 60));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        // The message is passed as the assertion text, so a mismatch prints what the dialog
        // actually said.
        assertTrue(message, "2/main.js\nfailed: Verify failed: file hash is not match: main.js".equals(message));
        assertFalse(Screen.js(activity, "getInitJSData", ""));

        // The exit count taken before the tap, so the wait can see the exit this confirmation
        // causes.
        int exits = Host.exits();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screen.until(() -> Host.exits() > exits, 5));
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(restart);
        assertEquals(SplashScreenActivity.class.getName(), restart.getComponent().getClassName());
    }
}
