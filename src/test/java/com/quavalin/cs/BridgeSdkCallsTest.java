/*
 * Checks that the game's SDK calls reach the SDK and that calls this channel leaves out do
 * nothing. Payment before login shows a toast, logout answers both onSdkLogout and onSdkShare,
 * showUserCenter neither opens a screen nor answers, and sdkQuit and sdkLogin open the SDK's exit
 * and login dialogs.
 */
package com.quavalin.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavalin.cs.host.Screen;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BridgeSdkCallsTest {
    @Test
    public void theGamesSdkCallsReachTheSdk() {
        MainActivity activity = GameSteps.firstStart();

        Screen.js(activity, "sdkPay", "{\"productId\":\"gold60\"}");
        Screen.turn();
        // No user is logged in yet, so sdkPay stops with a toast asking to log in first.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        int from = EgretNativeAndroid.CALLS.size();
        assertEquals("", GameSteps.call(activity, "sdkLogout", "", "onSdkLogout"));
        // The same logout also sends an empty onSdkShare, found by searching from the count taken
        // before the call.
        assertEquals("", GameSteps.reply(from, "onSdkShare"));

        // A call this channel leaves to the base SDK does nothing.
        from = EgretNativeAndroid.CALLS.size();
        Screen.js(activity, "showUserCenter", "");
        Screen.turn();
        assertEquals(MainActivity.class.getName(), Screen.top());
        // MainActivity is still on top and no call reached the game, which shows showUserCenter
        // had no effect.
        assertEquals(from, EgretNativeAndroid.CALLS.size());

        Screen.js(activity, "sdkQuit", "");
        assertTrue(Screen.until(() -> Screen.top().endsWith("GameExitDialog"), 5));
        // Cancelling the exit dialog clears the screen so sdkLogin can bring up MrLoginDialog.
        Screen.tap("mr_exit_apk_x_btn");
        Screen.js(activity, "sdkLogin", "");
        assertTrue(Screen.until(() -> Screen.top().endsWith("MrLoginDialog"), 10));
    }

    @Test
    public void harmlessMistakesAreDroppedOrToldInAToast() {
        MainActivity activity = GameSteps.firstStart();
        int toasts = ShadowToast.shownToastCount();

        Screen.js(activity, "submitUserOnlineTime", "{\"userOnlineTime\":30}");
        Screen.turn();
        // submitUserOnlineTime is dropped silently: the toast count stays the same.
        assertEquals(toasts, ShadowToast.shownToastCount());

        Screen.js(activity, "wxSharedImage", "{\"type\":1,\"imgData\":\"data:image/png;base64,bm90IGFuIGltYWdl\"}");
        Screen.turn();
        // The image data is valid base64 but not an image, so the bitmap decode fails and the
        // error shows as a toast.
        assertEquals("wxSharedImage decode bitmap error.", ShadowToast.getTextOfLatestToast());
    }
}
