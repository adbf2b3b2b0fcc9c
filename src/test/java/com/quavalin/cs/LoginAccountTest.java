/*
 * Exercises account-and-password login on the SDK login dialog against the local SDK server. An
 * empty account and a wrong password show field warnings, the right password returns the
 * registered uid to the game, and a reported role lands on the server. After logout, the saved
 * account and password fill the page again, and the tips icon lists that account's roles.
 */
package com.quavalin.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.quavalin.cs.host.SdkServer;
import com.quavalin.cs.host.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginAccountTest {
    @Test
    public void accountLoginWithSavedAccountsAndRoles() throws Exception {
        MainActivity activity = GameSteps.firstStart();
        // Registers the account on the local server and keeps the uid it returns, which the login
        // callback must match.
        String uid = SdkServer.start().register("player01", "secret01");
        Screen.js(activity, "sdkLogin", "");
        assertTrue(Screen.until(() -> Screen.top().endsWith("MrLoginDialog"), 20));
        // The agreement box is ticked before leaving the first page, as the login buttons there
        // require.
        Screen.tap("term_checked");
        Screen.tap("account_login_tv");

        Screen.tap("r2_login_button");
        assertEquals("请输入账号", GameSteps.warning("r2_login_user_et"));
        Screen.type("r2_login_user_et", "player01");
        Screen.type("r2_login_pwd_et", "wrong01");
        Screen.tap("r2_login_button");
        // The server's code for a wrong password shows as the app's own text.
        assertTrue(Screen.until(() -> "密码错误".equals(GameSteps.warning("r2_login_pwd_et")), 10));
        Screen.type("r2_login_pwd_et", "secret01");
        // Counts earlier login callbacks, so loginBack waits for the one this tap produces.
        int before = GameSteps.count("onSdkLoginBack");
        Screen.tap("r2_login_button");
        assertEquals(uid, GameSteps.loginBack(before).getString("uid"));
        GameSteps.closeNotice();
        // The role report with zone 7 and role id r1; the same pair is later looked up on the
        // server and shown in the roles popup.
        Screen.js(activity, "sunUserInfo",
                "{\"roleName\":\"Hero\",\"roleId\":\"r1\",\"gameLv\":3,\"zoneId\":\"7\",\"vipLv\":0,\"action\":3}");
        assertTrue(Screen.until(() -> SdkServer.start().role(uid, "7", "r1") != null, 10));

        Screen.js(activity, "sdkLogout", "");
        assertTrue(Screen.until(() -> GameSteps.last("onSdkLogout") != null, 10));
        Screen.js(activity, "sdkLogin", "");
        assertTrue(Screen.until(() -> Screen.top().endsWith("MrLoginDialog"), 20));
        GameSteps.tickAgreement();
        Screen.tap("account_login_tv");
        // The saved account fills the page; a failed try and a return to the page show the saved password again
        // without the earlier warning.
        assertEquals("player01", text("r2_login_user_et"));
        assertEquals("secret01", text("r2_login_pwd_et"));
        Screen.type("r2_login_pwd_et", "wrong01");
        Screen.tap("r2_login_button");
        assertTrue(Screen.until(() -> "密码错误".equals(GameSteps.warning("r2_login_pwd_et")), 10));
        Screen.tap("r2_title_back_img");
        Screen.tap("account_login_tv");
        assertEquals("secret01", text("r2_login_pwd_et"));
        assertEquals("", GameSteps.warning("r2_login_pwd_et"));

        // The tips icon lists the roles of the typed account.
        Screen.tap("mr_tips_iv");
        assertTrue(Screen.until(() -> Screen.find("popup_window_roles_info_tv") != null, 5));
        assertEquals("7服 Hero", ((TextView) Screen.find("popup_window_roles_info_tv")).getText().toString());
    }

    /**
     * Each named row wraps its field; the first EditText inside it holds the typed text.
     */
    private static String text(String rowIdName) {
        return Screen.views(Screen.find(rowIdName), android.widget.EditText.class).get(0).getText().toString();
    }
}
