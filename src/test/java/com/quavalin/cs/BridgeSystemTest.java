/*
 * Checks the system services the game uses through the bridge: the clipboard, opening a link,
 * joining a QQ group, the error callbacks and low-memory warnings. It also checks that back asks
 * the SDK to exit and that exitGame either restarts (an exit without finishing) or quits
 * (finishing the activity). Activities started by the bridge are read from the shadow activity in
 * reverse order of starting.
 */
package com.quavalin.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentCallbacks2;
import android.content.Intent;

import com.quavalin.cs.host.Host;
import com.quavalin.cs.host.Screen;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BridgeSystemTest {
    @Test
    public void theGameUsesTheClipboardTheBrowserAndQqAndHearsOfErrorsAndLowMemory() {
        MainActivity activity = GameSteps.firstStart();
        // Drains the activities the first start opened, so the next reads only see those the
        // bridge calls start.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what the start itself opened
        }

        Screen.js(activity, "copyText", "邀请码 A1B2");
        Screen.js(activity, "openURL", "https://www.example/news?id=3");
        Screen.js(activity, "joinQQGroup", "Kx9");
        Screen.turn();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("邀请码 A1B2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The latest started activity comes first.
        String qq = shadowOf(activity).getNextStartedActivity().getDataString();
        // The QQ intent is the mqqopensdkapi link whose url parameter ends with the encoded
        // "&k=Kx9", so the group key is passed through.
        assertTrue(qq, qq.startsWith("mqqopensdkapi://bizAgent/qm/qr?url=") && qq.endsWith("%26k%3DKx9"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.example/news?id=3", view.getDataString());

        // An "@" name sends that call to the game, which must answer through onError with the same
        // message.
        assertEquals("boom", GameSteps.call(activity, "@onError", "boom", "onError"));
        assertEquals("main.js:3", GameSteps.call(activity, "@onJSError", "main.js:3", "onJSError"));
        int from = EgretNativeAndroid.CALLS.size();
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        // TRIM_MEMORY_RUNNING_CRITICAL is 15, so the game is warned with "android" followed by the
        // trim level.
        assertEquals("android15", GameSteps.reply(from, "onMemoryWarnning"));
    }

    @Test
    public void backAsksTheSdkToExitAndExitGameRestartsOrCloses() {
        MainActivity activity = GameSteps.firstStart();

        Screen.back();
        // Back shows the SDK's exit dialog instead of finishing the activity.
        assertTrue(Screen.until(() -> Screen.top().endsWith("GameExitDialog"), 5));
        assertFalse(activity.isFinishing());
        Screen.tap("mr_exit_apk_x_btn");

        int exits = Host.exits();
        Screen.js(activity, "exitGame", "restart");
        assertTrue(Screen.until(() -> Host.exits() > exits, 5));
        // "restart" exits the process as the host counts it but leaves the activity unfinished.
        assertFalse(activity.isFinishing());

        // An empty exitGame answers onSdkQuit and finishes the activity.
        assertEquals("", GameSteps.call(activity, "exitGame", "", "onSdkQuit"));
        assertTrue(activity.isFinishing());
    }
}
