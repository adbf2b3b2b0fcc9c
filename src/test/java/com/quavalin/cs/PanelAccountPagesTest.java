/*
 * Logs in with a registered password account and walks the user-centre pages reached through the
 * floating window: binding a phone, changing the password with a code sent to that phone,
 * submitting the real name until it is reviewed and verified, and cancelling the account. reopen
 * leaves the current page with Back and goes again through the small and big floating views. Later
 * pages rely on the server state earlier ones leave behind: the password change needs the bound
 * PHONE, and cancelling a verified account asks for the name and number accepted earlier.
 */
package com.quavalin.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quavalin.cs.host.Host;
import com.quavalin.cs.host.Screen;
import com.quavalin.cs.host.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The user centre's account pages, for an account with a password: phone, password, real name, cancellation. */
@RunWith(RobolectricTestRunner.class)
public class PanelAccountPagesTest {
    /**
     * The same number is bound first and then receives the password-change code, so
     * server.smsCode(PHONE) serves both steps.
     */
    private static final String PHONE = "13800000011";

    /**
     * The first wait's result is ignored and only gives the small view time to appear; touching it
     * opens the big view, and the centre counts as ready once the user id text is filled.
     */
    private static void openCentre() {
        Screen.until(() -> GameSteps.window("FloatingWindowSmallView") != null, 5);
        GameSteps.touch(GameSteps.window("FloatingWindowSmallView"), 10, 10, 10, 10);
        assertTrue(Screen.until(() -> GameSteps.window("FloatingWindowBigView") != null, 5));
        Screen.tap("floating_big_user_center");
        assertTrue(Screen.until(() -> Screen.find("user_center_userId") != null
                && !GameSteps.text("user_center_userId").isEmpty(), 5));
    }

    /**
     * Back leaves the current page before the centre is opened again and the wanted item is
     * tapped.
     */
    private static void reopen(String item) {
        Screen.back();
        openCentre();
        Screen.tap(item);
    }

    /**
     * Searches the whole screen's text, for messages that are checked without a view id.
     */
    private static boolean shows(String words) {
        return Screen.text().contains(words);
    }

    @Test
    public void accountPagesBindAPhoneChangeThePasswordVerifyTheNameAndCancelTheAccount() throws Exception {
        SdkServer server = Host.start();
        server.register("panel01", "secret01");
        GameSteps.accountLogin(GameSteps.firstStart(), "panel01", "secret01");
        GameSteps.skipNotice();

        // Bind phone: the page asks the bound phone (none), then a code and the binding.
        openCentre();
        Screen.tap("user_center_bind_phone_item");
        assertTrue(Screen.until(() -> Screen.find("r2_bind_phone_et") != null, 10));
        Screen.type("r2_bind_phone_et", PHONE);
        // r2_et_btn asks the server to send a code, which the test reads back instead of knowing
        // it in advance.
        Screen.tap("r2_et_btn");
        assertTrue(Screen.until(() -> server.smsCode(PHONE) != null, 10));
        Screen.type("r2_bind_code_et", server.smsCode(PHONE));
        Screen.tap("bind_confirm_btn");
        assertTrue(Screen.until(() -> Screen.find("bind_phone_success_num_tv") != null, 10));
        // Only the number's first digits are checked, so the success view may show the rest
        // masked.
        assertTrue(GameSteps.text("bind_phone_success_num_tv").contains("138"));

        // Modify password: the bound phone, a code, the new password; Mine again with a toast.
        reopen("user_center_modify_password_item");
        assertTrue(Screen.until(() -> Screen.find("r2_pwd_reset_btn") != null, 10));
        // No phone is typed on this page; the code goes to the number bound above.
        Screen.tap("r2_et_btn");
        assertTrue(Screen.until(() -> server.smsCode(PHONE) != null, 10));
        Screen.type("r2_pwd_code_et", server.smsCode(PHONE));
        Screen.type("r2_pwd_resetpwd_et", "secret02");
        Screen.tap("r2_pwd_reset_btn");
        assertTrue(Screen.until(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()), 10));

        // Real name: a number of the wrong form, then a name the server refuses (not in Chinese characters), the
        // failure page, a good one, review, verified.
        reopen("user_center_real_name_item");
        assertTrue(Screen.until(() -> Screen.find("ok_btn") != null, 10));
        // The first number is refused on the form with a field warning. The second is well formed,
        // but the Latin name makes the server refuse it, and that brings the failure page on the
        // next reopen.
        Screen.type("real_name_et", "Zhang San");
        Screen.type("identity_card_num_et", "110105194912310021");
        Screen.tap("ok_btn");
        assertEquals("身份证号码格式不正确", GameSteps.warning("identity_card_num_et"));
        Screen.type("identity_card_num_et", "11010519491231002X");
        Screen.tap("ok_btn");
        assertTrue(Screen.until(() -> "姓名或身份证号码不正确".equals(ShadowToast.getTextOfLatestToast()), 10));
        reopen("user_center_real_name_item");
        assertTrue(Screen.until(() -> shows("实名认证未通过"), 10));
        Screen.type("real_name_et", "张三");
        Screen.tap("ok_btn");
        assertTrue(Screen.until(() -> shows("正在审核中"), 10));
        // The shown number keeps only its first and last characters, with the 16 between them
        // masked.
        assertEquals("1****************X", GameSteps.text("mr_identity_card_num_tv"));
        // The condition never holds, so this just lets about three seconds pass for the review to
        // finish before the page is reopened.
        Screen.until(() -> false, 3);
        reopen("user_center_real_name_item");
        assertTrue(Screen.until(() -> shows("您已完成实名认证"), 10));

        // Account cancellation of a verified account asks the name and the number.
        reopen("account_cancellation");
        assertTrue(Screen.until(() -> Screen.find("account_cancellation_confirm_btn") != null, 10));
        // Confirming with empty fields shows an error text and does not log out.
        Screen.tap("account_cancellation_confirm_btn");
        assertEquals("请输入您的姓名", GameSteps.text("mr_account_cancellation_error_tv"));
        Screen.type("account_cancellation_real_name_et", "张三");
        Screen.type("account_cancellation_card_num_et", "11010519491231002X");
        // The logout count taken before the tap lets the wait see this cancellation's onSdkLogout
        // rather than an older one.
        int before = GameSteps.count("onSdkLogout");
        Screen.tap("account_cancellation_confirm_btn");
        assertTrue(Screen.until(() -> GameSteps.count("onSdkLogout") > before, 10));
        assertFalse(Screen.top().endsWith("MrAccountCancellationDialog"));
        assertNotNull(GameSteps.last("onSdkLogout"));
    }
}
