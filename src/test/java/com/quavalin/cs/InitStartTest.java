package com.quavalin.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.callaren.oneCore.utils.device.DeviceInfoUtils;
import com.quavalin.cs.host.Screen;
import com.qq.e.track.GDTTracker;
import com.qq.gdt.action.GDTAction;
import com.reyun.tracking.sdk.Tracking;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class InitStartTest {
    @Test
    public void firstStartAsksTheAgreementThenDownloadsAndRunsTheGame() {
        // Init success (event 6) starts the resource update; the engine then runs and the game asks its data.
        MainActivity activity = GameSteps.firstStart();
        assertTrue(Screen.until(() -> GameSteps.last("onInitJSData") != null, 10));
        assertTrue(GameSteps.last("onInitJSData").contains("\"baseVersion\":2"));
        String progress = GameSteps.text(activity, "progressText");
        assertTrue(progress, progress.startsWith("资源下载中...") && progress.endsWith("100%"));
        // The device id that requests carry is the id kept in the file, not its ciphertext.
        assertTrue(DeviceInfoUtils.getDeviceId(activity).matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
        // The loading text's outline takes the colour, not the colour's resource id.
        assertEquals(0xFF3A2A10, ((StrokeTextView) GameSteps.view(activity, "loadText2")).getStrokeColor());
        // No ad plugin is named in the manifest: nothing is reported.
        assertTrue(Tracking.events.isEmpty() && GDTAction.actions.isEmpty() && !GDTTracker.activated);

        Screen.js(activity, "hideLoading", "");
        assertTrue(Screen.until(() -> !GameSteps.view(activity, "progressBar").isShown(), 5));

        // The version file is saved by a background thread that wakes once a second: the next start waits for it.
        File versionFile = new File(activity.getSharedPreferences("path", 0).getString("saveRoot", ""), "v.json");
        assertTrue(Screen.until(() -> read(versionFile).contains("\"baseVersion\":2"), 10));
        // The next start asks no agreement and, with the local base version equal to the remote one, downloads nothing.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        boolean[] asked = {false};
        assertTrue(Screen.until(() -> {
            asked[0] |= Screen.top().endsWith("AgreementDialog");
            return Screen.js(again, "getInitJSData", "");
        }, 60));
        assertFalse(asked[0]);
        assertEquals("检查版本信息中", GameSteps.text(again, "progressText"));
    }

    private static String read(File file) {
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
        } catch (IOException e) {
            return "";
        }
    }
}
