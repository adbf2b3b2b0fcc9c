package com.quavalin.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavalin.cs.host.Screen;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BridgeLoaderTest {
    @Test
    public void theGameDrivesTheLoadingScreenAndStartsItsSecondEngineWithTheLoginMessage() throws Exception {
        MainActivity activity = BridgeGame.start();

        Screen.js(activity, "hideLoading", "");
        Screen.turn();
        for (String id : new String[]{"loadingBg", "progressBar", "progressText", "textlayout"}) {
            assertEquals(id, View.INVISIBLE, view(activity, id).getVisibility());
        }

        String login = "{\"uid\":\"u1\",\"token\":\"t1\"}";
        Screen.js(activity, "initNativeAndroid2", login);
        Screen.turn();
        assertEquals(View.VISIBLE, view(activity, "loadingBg").getVisibility());
        assertEquals("正在加载游戏场景    0%", text(activity));
        Screen.js(activity, "loadNativeProgress", "40");
        Screen.turn();
        assertEquals(40, ((ProgressBar) view(activity, "progressBar")).getProgress());
        assertEquals("正在加载游戏场景   40%", text(activity));

        // The new engine has the bridge, knows it is the second one, and gets the saved login message.
        String init = BridgeGame.call(activity, "getInitJSData", "", "onInitJSData");
        assertEquals(2, new JSONObject(init.split("\\|\\|\\|")[2]).getInt("nativeAndroidType"));
        assertEquals(login, BridgeGame.call(activity, "setNativeLoginMsg", "", "onSetNativeLoginMsg"));
    }

    @Test
    public void theGamesLoadProgressMayGoBack() {
        MainActivity activity = BridgeGame.start();
        Screen.js(activity, "loadNativeProgress", "70");
        Screen.js(activity, "loadNativeProgress", "15");
        Screen.turn();
        assertEquals(15, ((ProgressBar) view(activity, "progressBar")).getProgress());
        assertTrue(text(activity).endsWith(" 15%"));
    }

    private static View view(MainActivity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    private static String text(MainActivity activity) {
        return ((TextView) view(activity, "progressText")).getText().toString();
    }
}
