/*
 * Follows the web login: sdkLogin with webLogin on opens LoginWebViewDialog, whose URL carries a
 * Base64 JSON payload. The test calls the page's JavaScript bridge methods directly to store and
 * delete saved accounts, and it sends a token the server refuses. It then loads the login page's
 * own form to get a real token and hands that to loginOnSuccess. The last step checks that the uid
 * and token reported to the game, and the token saved locally, equal what the page produced.
 */
package com.quavalin.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.util.Base64;

import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.quavalin.cs.host.SdkServer;
import com.quavalin.cs.host.Screen;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class LoginWebTest {
    @Test
    public void theLoginPageAndItsBridgeLogIn() throws Exception {
        MainActivity activity = GameSteps.firstStart();
        SdkServer.start().webLogin = true;
        Screen.js(activity, "sdkLogin", "");
        assertTrue(Screen.until(() -> Screen.top().endsWith("LoginWebViewDialog"), 20));
        // The URL is split into scheme, host and path so the query string does not affect the
        // address check.
        Uri page = Uri.parse(GameSteps.url("one_login_webview_box"));
        assertEquals("https://api.sdkhost.example/h5/login", page.getScheme() + "://" + page.getHost() + page.getPath());
        // The data parameter decodes to UTF-8 JSON; its sign must be 32 lowercase hex digits and
        // its screenorientation must match the plain query parameter of the same name.
        JSONObject data = new JSONObject(new String(Base64.decode(page.getQueryParameter("data"), Base64.DEFAULT), "UTF-8"));
        assertTrue(data.getString("sign").matches("[0-9a-f]{32}"));
        assertEquals(page.getQueryParameter("screenorientation"), data.getString("screenorientation"));

        // The page keeps accounts in the local table.
        Screen.page("toAndroidGameLogin.saveAccountPaw", "{\"username\":\"webuser1\",\"password\":\"secret01\"}");
        // getAccountPaw returns the stored accounts as a JSON array, so it holds one entry after
        // one save and is empty after the delete.
        assertEquals("[{\"username\":\"webuser1\",\"password\":\"secret01\"}]", Screen.page("toAndroidGameLogin.getAccountPaw", null));
        Screen.page("toAndroidGameLogin.delAccountPaw", "webuser1");
        assertEquals("[]", Screen.page("toAndroidGameLogin.getAccountPaw", null));
        // No WeChat plugin: nothing happens.
        Screen.page("toAndroidGameLogin.weChatLogin", "wx123");
        // A token the server did not issue: its message, and the page stays.
        Screen.page("toAndroidGameLogin.loginOnSuccess", "{\"userid\":\"1\",\"isnew\":\"0\",\"token\":\"nope\"}");
        assertTrue(Screen.until(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()), 10));
        assertTrue(Screen.top().endsWith("LoginWebViewDialog"));

        // The page's form registers and signs in; its script hands the result to the bridge.
        Screen.link("https://api.sdkhost.example/h5/login?username=webuser1&password=secret01&register=1");
        // The page's response contains a script call loginOnSuccess('...'); the regex captures the
        // quoted JSON argument, which is the text the page itself would pass to the bridge.
        Matcher result = Pattern.compile("loginOnSuccess\\('([^']*)'\\)").matcher(Screen.load());
        assertTrue(result.find());
        int before = GameSteps.count("onSdkLoginBack");
        Screen.page("toAndroidGameLogin.loginOnSuccess", result.group(1));
        JSONObject back = GameSteps.loginBack(before);
        JSONObject sent = new JSONObject(result.group(1));
        assertEquals(sent.getString("userid"), back.getString("uid"));
        assertEquals(sent.getString("token"), back.getString("token"));
        assertEquals(sent.getString("token"), MrLoginTokenUtil.getToken2(activity));
        // The dialog closes only after a good login; the refused token earlier left it open.
        assertTrue(Screen.until(() -> !Screen.top().endsWith("LoginWebViewDialog"), 5));
    }
}
