/*
 * Checks the language bridge call and the system-language mapping. The first test starts the game
 * through GameSteps, sends switchLanguage with Screen.js and waits for the host to count an exit.
 * It then checks that the restart targets the splash screen and that both getLanguage and the init
 * data report the kept code. The second test needs no game and checks DeviceInfo directly.
 */
package com.quavalin.cs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.callaren.common.activity.SplashScreenActivity;
import com.quavalin.cs.host.Host;
import com.quavalin.cs.host.Screen;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class BridgeLanguageTest {
    @Test
    public void switchLanguageKeepsTheCodeAndRestartsAndTheGameThenReadsIt() throws Exception {
        MainActivity activity = GameSteps.firstStart();
        int exits = Host.exits();

        Screen.js(activity, "switchLanguage", "zh");
        // The exit comes after the js call has returned, so the test polls up to 5 s until
        // Host.exits() passes the count taken before the switch.
        Screen.until(() -> Host.exits() > exits, 5);

        assertEquals(exits + 1, Host.exits());
        // The restart is the activity the app starts before exiting: an ACTION_MAIN intent aimed
        // at SplashScreenActivity.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, restart.getAction());
        assertEquals(SplashScreenActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("zh", GameSteps.call(activity, "getLanguage", "", "onGetLanguage"));
        String init = GameSteps.call(activity, "getInitJSData", "", "onInitJSData");
        // The init data is parts joined by "|||" (the pipes are escaped for the regex); the third
        // part, index 2, is JSON whose langCode must hold the kept code.
        assertEquals("zh", new JSONObject(init.split("\\|\\|\\|")[2]).getString("langCode"));
    }

    @Test
    @Config(qualifiers = "in")
    public void theSystemsIndonesianIsAnsweredAsIdUntilACodeIsKept() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("id", DeviceInfo.getLanguage(activity));
        DeviceInfo.setLanguage("th", activity);
        assertEquals("th", DeviceInfo.getLanguage(activity));
    }
}
