package com.quavalin.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebView;

import com.callaren.onegame.floatingWindow.OneFloatingWindowManager;
import com.callaren.sdk.windowmanager.FloatingWindowManager;
import com.qiyukf.unicorn.api.Unicorn;
import com.quavalin.cs.host.Host;
import com.quavalin.cs.host.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The red-packet page, opened from the floating window manager, and its bridge toAndroidToGame. */
@RunWith(RobolectricTestRunner.class)
public class PanelRedPacketTest {
    private static WebView open(MainActivity activity) {
        FloatingWindowManager.openRedWebView(activity);
        assertTrue(Screen.until(() -> Screen.top().endsWith("RedWebViewDialog"), 5));
        return (WebView) Screen.find("mr_red_webview_box");
    }

    @Test
    public void redPacketPageCopiesOpensServiceWithTheSmallWindowBackAndLogsOut() throws Exception {
        Host.start().webCenter = true;
        MainActivity activity = GameSteps.firstStart();
        GameSteps.guestLogin(activity);
        GameSteps.skipNotice();
        WebView page = open(activity);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://api.sdkhost.example/h5/center?data="));

        // Back asks the page (callJS); the page's calls copy a text and tell whether service is on.
        Screen.back();
        assertTrue(Screen.until(() -> "javascript:callJS()".equals(shadowOf(page).getLastLoadedUrl()), 2));
        Screen.page("toAndroidToGame.copyText", "HB2024");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("HB2024", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("1", Screen.page("toAndroidToGame.kfShow", null));

        // openKf: the page closes, the small window is made again, the customer service opens.
        OneFloatingWindowManager.finish(activity);
        assertTrue(Screen.until(() -> GameSteps.window("OneFloatingWindowSmallLayout") == null, 5));
        Unicorn.userInfo = null;
        Screen.page("toAndroidToGame.openKf", null);
        assertTrue(Screen.until(() -> Unicorn.userInfo != null, 10));
        assertFalse(Screen.top().endsWith("RedWebViewDialog"));
        assertTrue(GameSteps.window("OneFloatingWindowSmallLayout") != null);

        // logOut: the page closes and the game hears the logout.
        open(activity);
        Screen.page("toAndroidToGame.logOut", null);
        assertTrue(Screen.until(() -> GameSteps.last("onSdkLogout") != null, 10));
        assertFalse(Screen.top().endsWith("RedWebViewDialog"));
    }
}
