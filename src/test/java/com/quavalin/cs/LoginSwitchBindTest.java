/*
 * Drives the SDK's phone-switch and bind-phone dialogs on a bare Robolectric activity against the
 * in-process SdkServer, collecting every callback outcome in one shared list. The account switch,
 * the guest login and the binding each append one entry, so the test waits on the list's size (1,
 * then 2, then 3) to know which step has finished. It then casts the entry at that index to the
 * expected response type. The bind step needs the guest session from the login before it, and it
 * reads the SMS code back from the server after asking for one.
 */
package com.quavalin.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.callaren.common.impl.mrgame.MrGameSdk;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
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
public class LoginSwitchBindTest {
    @Test
    public void switchByPhoneLogsInAndBindPhoneBindsTheLoggedInAccount() {
        // Host.start returns the server the SDK talks to, and register creates the account and
        // returns its uid, which is compared with the switch result later.
        SdkServer server = Host.start();
        String uid = server.register("13900000002", "secret03");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MrGameSdk sdk = new MrGameSdk();
        List<Object> results = new ArrayList<>();

        sdk.switchUidByPhone(activity, callback(results));
        assertTrue(Screen.top().endsWith("MrSwitchByPhoneDialog"));
        // Tapping with an empty phone field must leave a field warning and send nothing, so
        // results stays empty until the filled form is sent.
        Screen.tap("r2_switchbyphone_btn");
        assertEquals("请输入手机号", GameSteps.warning("r2_switchbyphone_phone_et"));
        Screen.type("r2_switchbyphone_phone_et", "13900000002");
        Screen.type("r2_switchbyphone_pwd_et", "secret03");
        Screen.tap("r2_switchbyphone_btn");
        // until polls the condition for up to 10 seconds; a failed switch would also add an entry
        // (an MrError), which the cast on the next line would then reject.
        assertTrue(Screen.until(() -> results.size() == 1, 10));
        assertEquals(uid, ((com.callaren.sdk.entity.response.ResponseLoginData) results.get(0)).getUid());

        // A guest (MrGameSdk's guest login, no dialog) binds a phone number and a password to the account.
        sdk.loginByGuest(activity, callback(results));
        assertTrue(Screen.until(() -> results.size() == 2, 10));
        sdk.bindPhone(activity, callback(results));
        assertTrue(Screen.top().endsWith("MrBindDialog"));
        Screen.type("r2_bind_phone_et", "13900000003");
        GameSteps.button("r2_bind_code_et").performClick();
        // The code exists only once the server has recorded it for this number, so the test waits
        // for it instead of typing a fixed value.
        assertTrue(Screen.until(() -> server.smsCode("13900000003") != null, 10));
        Screen.type("r2_bind_code_et", server.smsCode("13900000003"));
        Screen.type("r2_bind_pwd_et", "secret05");
        Screen.tap("mr_bind_confirm_btn");
        assertTrue(Screen.until(() -> results.size() == 3, 10));
        assertEquals("13900000003", ((com.callaren.sdk.entity.response.ResponseBindData) results.get(2)).getPhone());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Success data and MrError both go into the same list in arrival order, so a size check tells
     * that a step has ended but not whether it succeeded; the casts after each wait check that.
     */
    private static <T> MrCallback<T> callback(List<Object> results) {
        return new MrCallback<T>() {
            @Override
            public void onSuccess(T data) {
                results.add(data);
            }

            @Override
            public void onFail(MrError error) {
                results.add(error);
            }
        };
    }
}
