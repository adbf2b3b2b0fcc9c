package com.quavalin.cs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.util.Base64;
import android.view.View;

import com.qiyukf.unicorn.api.Unicorn;
import com.quavalin.cs.host.Host;
import com.quavalin.cs.host.Screen;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The floating window when the server hands out a user-centre page: the page and its bridge toAndroidToGame. */
@RunWith(RobolectricTestRunner.class)
public class PanelWebCenterTest {
    private static void openPage() {
        View small = GameSteps.window("OneFloatingWindowSmallLayout");
        assertNotNull(small);
        GameSteps.touch(small, 10, 10, 10, 10);
        assertTrue(Screen.until(() -> Screen.top().endsWith("UserCenterWebViewDialog"), 5));
    }

    @Test
    public void floatingWindowOpensTheSignedCentrePageAndItsBridgeClosesOpensServiceAndLogsOut() throws Exception {
        Host.start().webCenter = true;
        MainActivity activity = GameSteps.firstStart();
        GameSteps.guestLogin(activity);
        GameSteps.skipNotice();
        assertTrue(Screen.until(() -> GameSteps.window("OneFloatingWindowSmallLayout") != null, 10));
        View small = GameSteps.window("OneFloatingWindowSmallLayout");
        // A drag snaps to an edge and opens nothing; 3 s later the icon hides half and fades.
        GameSteps.touch(small, 10, 10, 150, 60);
        Screen.turn();
        assertFalse(Screen.top().endsWith("UserCenterWebViewDialog"));
        assertTrue(Screen.until(() -> small.getAlpha() == 0.5f, 10));

        // A tap opens the page with the signed data of this user.
        openPage();
        String url = Screen.text().replaceAll("(?s).*WebView (\\S+).*", "$1");
        assertTrue(url, url.startsWith("https://api.sdkhost.example/h5/center?data="));
        JSONObject data = new JSONObject(new String(Base64.decode(Uri.parse(url).getQueryParameter("data"), Base64.DEFAULT)));
        String login = GameSteps.last("onSdkLoginBack");
        assertTrue(login.contains("\"token\":\"" + data.getString("token") + "\""));
        assertTrue(data.has("sign"));

        // closeRedWeb: the page closes and the small window comes back.
        Screen.page("toAndroidToGame.closeRedWeb", null);
        assertTrue(Screen.until(() -> !Screen.top().endsWith("UserCenterWebViewDialog")
                && GameSteps.window("OneFloatingWindowSmallLayout") != null, 5));

        // openKf: the page closes and the customer service opens with the user.
        openPage();
        Unicorn.userInfo = null;
        Screen.page("toAndroidToGame.openKf", null);
        assertTrue(Screen.until(() -> Unicorn.userInfo != null, 10));
        assertTrue(login.contains("\"uid\":\"" + Unicorn.userInfo.userId + "\""));

        // logOut: the page closes, the account is logged out and the game hears it.
        assertTrue(Screen.until(() -> GameSteps.window("OneFloatingWindowSmallLayout") != null, 5));
        openPage();
        Screen.page("toAndroidToGame.logOut", null);
        assertTrue(Screen.until(() -> GameSteps.last("onSdkLogout") != null, 10));
        assertTrue(Screen.until(() -> GameSteps.window("OneFloatingWindowSmallLayout") == null, 5));
    }
}
