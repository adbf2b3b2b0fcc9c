/*
 * Checks the loading screen the game drives over the bridge. hideLoading hides the loading views,
 * initNativeAndroid2 shows them again at 0% and saves the login message, and loadNativeProgress
 * moves the bar and the text. Each Screen.js is followed by Screen.turn() so the UI work the call
 * posts has run before the views are read. The second test shows that progress is set as sent,
 * even when it goes down.
 */
package com.quavalin.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ProgressBar;

import com.quavalin.cs.host.Screen;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BridgeLoaderTest {
    @Test
    public void theGameDrivesTheLoadingScreenAndStartsItsSecondEngineWithTheLoginMessage() throws Exception {
        MainActivity activity = GameSteps.firstStart();

        Screen.js(activity, "hideLoading", "");
        Screen.turn();
        // All four loading views must be hidden; the id is passed as the assert message so a
        // failure names the view.
        for (String id : new String[]{"loadingBg", "progressBar", "progressText", "textlayout"}) {
            assertEquals(id, View.INVISIBLE, GameSteps.view(activity, id).getVisibility());
        }

        String login = "{\"uid\":\"u1\",\"token\":\"t1\"}";
        Screen.js(activity, "initNativeAndroid2", login);
        Screen.turn();
        assertEquals(View.VISIBLE, GameSteps.view(activity, "loadingBg").getVisibility());
        // The percentage is right-aligned in a fixed width: 0 shows as "    0%" and 40 as "
        // 40%", so the text before the number stays the same length.
        assertEquals("正在加载游戏场景    0%", GameSteps.text(activity, "progressText"));
        Screen.js(activity, "loadNativeProgress", "40");
        Screen.turn();
        assertEquals(40, ((ProgressBar) GameSteps.view(activity, "progressBar")).getProgress());
        assertEquals("正在加载游戏场景   40%", GameSteps.text(activity, "progressText"));

        // The new engine has the bridge, knows it is the second one, and gets the saved login message.
        String init = GameSteps.call(activity, "getInitJSData", "", "onInitJSData");
        // Index 2 of the "|||"-split init data is JSON; nativeAndroidType 2 marks the engine that
        // initNativeAndroid2 started.
        assertEquals(2, new JSONObject(init.split("\\|\\|\\|")[2]).getInt("nativeAndroidType"));
        // setNativeLoginMsg answers with exactly the string initNativeAndroid2 received, so the
        // login message is passed on unchanged.
        assertEquals(login, GameSteps.call(activity, "setNativeLoginMsg", "", "onSetNativeLoginMsg"));
    }

    @Test
    public void theGamesLoadProgressMayGoBack() {
        MainActivity activity = GameSteps.firstStart();
        // Both calls are sent before a single turn, so the later value, 15, must win over 70 on
        // the bar and in the text.
        Screen.js(activity, "loadNativeProgress", "70");
        Screen.js(activity, "loadNativeProgress", "15");
        Screen.turn();
        assertEquals(15, ((ProgressBar) GameSteps.view(activity, "progressBar")).getProgress());
        assertTrue(GameSteps.text(activity, "progressText").endsWith(" 15%"));
    }
}
