/*
 * Checks the repair button on the loading screen. The test first seeds a downloaded file under
 * preload, a cache file and a key in four preference files. Cancelling the confirmation leaves all
 * of them in place. Confirming deletes the files, empties those preferences, exits the process and
 * restarts at the splash activity.
 */
package com.quavalin.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.callaren.common.activity.SplashScreenActivity;
import com.quavalin.cs.host.Host;
import com.quavalin.cs.host.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class InitRepairTest {
    @Test
    public void repairCancelKeepsTheFilesAndOkClearsThemAndRestarts() throws Exception {
        Host.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        File downloaded = new File(activity.getFilesDir(), "preload/x/main.js");
        downloaded.getParentFile().mkdirs();
        assertTrue(downloaded.createNewFile());
        File cached = new File(activity.getCacheDir(), "c.tmp");
        assertTrue(cached.createNewFile());
        // Each of these four preference files gets key k = 1, so after repair, reading k with
        // default 0 tells whether that file was cleared.
        for (String prefs : new String[]{"init", "gm", "path", "lang"}) {
            activity.getSharedPreferences(prefs, 0).edit().putInt("k", 1).commit();
        }
        View repair = repairButton(activity);

        repair.performClick();
        // Lets the main looper run so the confirmation dialog is showing before the latest dialog
        // is looked up.
        Screen.turn();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screen.turn();
        assertTrue(downloaded.exists() && cached.exists());
        assertEquals(1, activity.getSharedPreferences("gm", 0).getInt("k", 0));

        repair.performClick();
        Screen.turn();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The exit count taken before confirming, so the wait below can tell a new exit from
        // earlier ones.
        int exits = Host.exits();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screen.until(() -> Host.exits() > exits, 5));
        assertFalse(downloaded.exists() || cached.exists());
        for (String prefs : new String[]{"init", "gm", "path", "lang"}) {
            assertEquals(0, activity.getSharedPreferences(prefs, 0).getInt("k", 0));
        }
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), restart.getComponent().getClassName());
    }

    /** The loading screen's one clickable image. */
    private static View repairButton(MainActivity activity) {
        // Walks the ImageViews under gameContent and returns the first one with a click listener;
        // if there is none, it throws so the test fails with a clear message.
        for (ImageView view : Screen.views(GameSteps.view(activity, "gameContent"), ImageView.class)) {
            if (view.hasOnClickListeners()) {
                return view;
            }
        }
        throw new AssertionError("no repair button");
    }
}
