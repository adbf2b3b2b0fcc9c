/*
 * Drives the SDK login dialog's other pages directly on a bare Activity. Phone registration and
 * account registration each end in a login passed to the dialog's callback. Password reset by SMS
 * code returns to the first page with a toast, and the terms page loads the terms URL in its web
 * view. Every dialog comes from dialog(), which records successful logins in one shared list that
 * the test counts.
 */
package com.quavalin.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.dialog.MrLoginDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.quavalin.cs.host.Host;
import com.quavalin.cs.host.SdkServer;
import com.quavalin.cs.host.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginPagesTest {
    /**
     * Every successful login from any dialog this test opens, in order; sizes 1 and 2 mark the two
     * registrations.
     */
    private final List<ResponseLoginData> logins = new ArrayList<>();
    /**
     * Set in the test before dialog() is first called, since each dialog is built on it.
     */
    private Activity activity;

    /**
     * Builds and shows a login dialog on activity. Success adds the data to logins; failure is
     * ignored, so failed steps show only as field warnings.
     */
    private MrLoginDialog dialog() {
        MrLoginDialog dialog = new MrLoginDialog(activity, new MrCallback<ResponseLoginData>() {
            @Override
            public void onSuccess(ResponseLoginData data) {
                logins.add(data);
            }

            @Override
            public void onFail(MrError error) {
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Taps the get-code button found through the given row, waits until the local server holds a
     * code for the phone, and returns that code for typing.
     */
    private static String code(String phone, String rowIdName) {
        GameSteps.button(rowIdName).performClick();
        assertTrue(Screen.until(() -> SdkServer.start().smsCode(phone) != null, 10));
        return SdkServer.start().smsCode(phone);
    }

    @Test
    public void registerByPhoneAndByAccountResetThePasswordAndReadTheTerms() {
        Host.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();

        dialog().displayR2PhoneRegister();
        Screen.type("r2_phone_register_phone_et", "13900000001");
        Screen.type("r2_phone_register_code_et", code("13900000001", "r2_phone_register_code_et"));
        // A two-character password breaks the 6-to-20 rule and is caught at once, before any
        // request.
        Screen.type("r2_phone_register_pwd_et", "12");
        Screen.tap("r2_phone_register_btn");
        assertEquals("密码格式不正确，请输入6-20位字母、数字或符号", GameSteps.warning("r2_phone_register_pwd_et"));
        Screen.type("r2_phone_register_pwd_et", "secret02");
        Screen.tap("r2_phone_register_btn");
        assertTrue(Screen.until(() -> logins.size() == 1, 10));
        assertEquals("13900000001", logins.get(0).getUsername());

        // The phone page leads to the account page; a confirmation that differs is caught before any request.
        dialog().displayR2PhoneRegister();
        Screen.tap("r2_phone_register_other_ways_btn");
        Screen.type("r2_account_register_username_et", "player02");
        Screen.type("r2_account_register_pwd_et", "secret02");
        Screen.type("r2_account_register_confirm_pwd_et", "secret03");
        Screen.tap("r2_account_register_btn");
        assertEquals("两次输入的密码不一致", GameSteps.warning("r2_account_register_confirm_pwd_et"));
        Screen.type("r2_account_register_confirm_pwd_et", "secret02");
        Screen.tap("r2_account_register_btn");
        assertTrue(Screen.until(() -> logins.size() == 2, 10));
        assertEquals("player02", logins.get(1).getUsername());

        // Kept in a variable, so the terms page can be opened on this same dialog after the reset.
        MrLoginDialog dialog = dialog();
        dialog.displayR2FindPwd();
        Screen.type("r2_pwd_phone_et", "13900000009");
        GameSteps.button("r2_pwd_code_et").performClick();
        // The server refuses a code for an unregistered number, so the warning arrives only after
        // a wait.
        assertTrue(Screen.until(() -> "该手机号未注册".equals(GameSteps.warning("r2_pwd_phone_et")), 10));
        Screen.type("r2_pwd_phone_et", "13900000001");
        Screen.type("r2_pwd_code_et", code("13900000001", "r2_pwd_code_et"));
        Screen.type("r2_pwd_resetpwd_et", "secret04");
        Screen.tap("r2_pwd_reset_btn");
        assertTrue(Screen.until(() -> Screen.find("guest_or_one_key_login_btn") != null, 10));
        assertEquals("成功找回密码", ShadowToast.getTextOfLatestToast());

        dialog.displayR2Terms("login");
        assertTrue(Screen.until(() -> shadowOf((WebView) Screen.find("r2_term_content_wv")).getLastLoadedUrl() != null, 10));
        assertEquals("https://api.sdkhost.example/h5/terms?doc=terms",
                shadowOf((WebView) Screen.find("r2_term_content_wv")).getLastLoadedUrl());
        Screen.tap("r2_title_back_img");
        assertTrue(Screen.find("guest_or_one_key_login_btn") != null);
    }
}
