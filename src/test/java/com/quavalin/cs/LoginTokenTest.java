/*
 * Checks the saved-token login across restarts: a first guest login saves a token, and a second
 * MainActivity logs in with it without showing MrLoginDialog. The web login mode then uses the
 * same token and stores the token it gets back. A token the server refuses sends the player to the
 * web login page, or to the native dialog when webLogin is off. The steps depend on each other,
 * because the token saved by one login is what the next one presents.
 */
package com.quavalin.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.quavalin.cs.host.SdkServer;
import com.quavalin.cs.host.Screen;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTokenTest {
    @Test
    public void aSavedTokenLogsInWithoutTheDialogAndARefusedOneFallsBack() throws Exception {
        JSONObject first = GameSteps.guestLogin(GameSteps.firstStart());
        GameSteps.closeNotice();

        // The next start: the game's login uses the saved token (native: the loading view), no dialog.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        GameSteps.awaitGame(again);
        // The count of login callbacks taken before the call lets the wait tell a new
        // onSdkLoginBack from the first start's.
        int before = GameSteps.count("onSdkLoginBack");
        boolean[] dialog = {false};
        GameSteps.sdkLogin(again);
        // The dialog flag is sampled on each poll, so a login dialog shown only briefly while
        // waiting is still caught.
        assertTrue(Screen.until(() -> {
            dialog[0] |= Screen.top().endsWith("MrLoginDialog");
            return GameSteps.count("onSdkLoginBack") > before;
        }, 20));
        assertFalse(dialog[0]);
        assertEquals(first.getString("uid"), new JSONObject(GameSteps.last("onSdkLoginBack")).getString("uid"));
        GameSteps.closeNotice();

        // The web login's token login (/user/tokenLogin).
        SdkServer.start().webLogin = true;
        JSONObject web = login(again);
        assertEquals(first.getString("uid"), web.getString("uid"));
        assertEquals(web.getString("token"), MrLoginTokenUtil.getToken2(again));
        GameSteps.closeNotice();

        // A token the server refuses: back to the login page, with the server's message.
        MrLoginTokenUtil.saveOrUpdateToken(again, "refused");
        GameSteps.sdkLogin(again);
        assertTrue(Screen.until(() -> Screen.top().endsWith("LoginWebViewDialog"), 20));
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        Screen.page("toAndroidGameLogin.closeRedWeb", null);
        SdkServer.start().webLogin = false;
        GameSteps.sdkLogin(again);
        assertTrue(Screen.until(() -> Screen.top().endsWith("MrLoginDialog"), 20));
    }

    /**
     * Counting before the call and handing that count to loginBack makes it return only a callback
     * that arrived after this login.
     */
    private static JSONObject login(MainActivity activity) throws Exception {
        int before = GameSteps.count("onSdkLoginBack");
        GameSteps.sdkLogin(activity);
        return GameSteps.loginBack(before);
    }
}
