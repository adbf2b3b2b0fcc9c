/*
 * Robolectric test that the login dialog builds and finds its views. It shows an MrLoginDialog
 * with a callback that does nothing, then calls Screen.turn(). Screen.top() is expected to name
 * the dialog class. Screen.find looks up views by resource name: the title text and both login
 * buttons must exist, and so must the terms checkbox.
 */
package com.callaren.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.quavalin.cs.host.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MrLoginDialogTest {
    @Test
    public void loginDialogFindsItsViewsByName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new MrLoginDialog(activity, new MrCallback<ResponseLoginData>() {
            @Override
            public void onSuccess(ResponseLoginData data) {
            }

            @Override
            public void onFail(MrError error) {
            }
        }).show();
        Screen.turn();

        assertEquals(MrLoginDialog.class.getName(), Screen.top());
        // r2_title_content_tv is the title id that MrTitleView fills from its titlecontent
        // attribute, so this checks the title bar's text.
        assertEquals("欢迎登录", ((TextView) Screen.find("r2_title_content_tv")).getText().toString());
        // The casts also check the view type: a wrong type throws ClassCastException, while a null
        // result passes the cast and fails the assertion.
        assertNotNull((Button) Screen.find("guest_or_one_key_login_btn"));
        assertNotNull((Button) Screen.find("msg_code_login_btn"));
        assertNotNull((CheckBox) Screen.find("term_checked"));
    }
}
