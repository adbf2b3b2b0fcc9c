/*
 * Checks the forced-update path. With the server demanding an update, the update dialog appears
 * after the agreements and survives a back press. It downloads the package, showing the size on
 * its button, and hands the file to the installer as a content URI through the app's file
 * provider.
 */
package com.quavalin.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quavalin.cs.host.Host;
import com.quavalin.cs.host.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InitForcedUpdateTest {
    @Test
    public void aForcedUpdateHoldsInitDownloadsTheApkAndHandsItToTheInstaller() {
        Host.start().forceUpdate = true;
        MainActivity activity = GameSteps.agreeAll();
        assertTrue(Screen.until(() -> Screen.top().endsWith("MrUpdateAPKDialog"), 60));

        // Back must not dismiss a forced update: after the looper turns, the dialog is still on
        // top.
        Screen.back();
        Screen.turn();
        assertTrue(Screen.top().endsWith("MrUpdateAPKDialog"));
        assertEquals("下载（64K）", GameSteps.text("one_update_apk_dow_button"));
        Screen.tap("one_update_apk_dow_button");
        assertTrue(Screen.until(() -> Screen.find("one_update_apk_install_button") != null, 60));
        assertEquals("100%", GameSteps.text("one_update_apk_percent"));

        Screen.tap("one_update_apk_install_button");
        // The installer launch is the next activity the application started, read from
        // Robolectric's shadow.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("content", install.getData().getScheme());
        assertEquals(activity.getPackageName() + ".mr.fileprovider", install.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Init never completes: the resource update and the game do not start.
        assertFalse(Screen.js(activity, "getInitJSData", ""));
    }
}
