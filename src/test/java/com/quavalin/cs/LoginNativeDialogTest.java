/*
 * Walks SMS-code login on the SDK login dialog against the local server. Nothing opens before the
 * agreement box is ticked, and a short phone number or a missing code is caught on the page. A
 * code request disables the code button with a countdown that survives leaving the page. A wrong
 * code is refused, and the right code ends in a successful login callback whose token is the one
 * stored for later requests.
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginNativeDialogTest {
    @Test
    public void smsCodeLoginOnTheDialogEndsInLoginBack() throws Exception {
        MainActivity activity = GameSteps.firstStart();
        Screen.js(activity, "sdkLogin", "");
        assertTrue(Screen.until(() -> Screen.top().endsWith("MrLoginDialog"), 20));

        // Nothing starts before the agreement box is ticked.
        Screen.tap("msg_code_login_btn");
        assertEquals("请阅读并同意相关协议内容", ShadowToast.getTextOfLatestToast());
        assertTrue(Screen.find("guest_or_one_key_login_btn") != null);
        Screen.tap("term_checked");
        Screen.tap("msg_code_login_btn");

        Screen.type("r2_phone_login_phone_et", "123");
        // The get-code button is found through the code row; a three-digit number is refused
        // before the server is asked.
        GameSteps.button("r2_phone_login_code_et").performClick();
        assertEquals("手机号格式不正确", GameSteps.warning("r2_phone_login_phone_et"));
        Screen.type("r2_phone_login_phone_et", "13800000000");
        Screen.tap("r2_code_login_btn");
        assertEquals("请输入验证码", GameSteps.warning("r2_phone_login_code_et"));

        GameSteps.button("r2_phone_login_code_et").performClick();
        assertTrue(Screen.until(() -> SdkServer.start().smsCode("13800000000") != null, 10));
        assertTrue(Screen.until(() -> !GameSteps.button("r2_phone_login_code_et").isEnabled(), 5));
        // Leaving the page and coming back keeps the countdown on the code button.
        Screen.tap("r2_title_back_img");
        Screen.tap("msg_code_login_btn");
        assertFalse(GameSteps.button("r2_phone_login_code_et").isEnabled());
        assertTrue(GameSteps.button("r2_phone_login_code_et").getText().toString().matches("\\d+s"));

        // Picks a code that surely differs from the one the server sent: 000000, unless that was
        // the sent code, then 111111.
        Screen.type("r2_phone_login_code_et", "000000".equals(SdkServer.start().smsCode("13800000000")) ? "111111" : "000000");
        Screen.tap("r2_code_login_btn");
        assertTrue(Screen.until(() -> "验证码错误".equals(GameSteps.warning("r2_phone_login_code_et")), 10));

        // The count taken before submitting, so loginBack waits for this login's callback.
        int before = GameSteps.count("onSdkLoginBack");
        Screen.type("r2_phone_login_code_et", SdkServer.start().smsCode("13800000000"));
        Screen.tap("r2_code_login_btn");
        JSONObject back = GameSteps.loginBack(before);
        assertTrue(back.getBoolean("isOk"));
        assertTrue(back.getString("uid").matches("\\d+"));
        // The token the game gets is the one every later request reads back.
        assertEquals(back.getString("token"), MrLoginTokenUtil.getToken2(activity));
        // After a successful login, the dialog must no longer be on top.
        assertFalse(Screen.top().endsWith("MrLoginDialog"));
    }
}
