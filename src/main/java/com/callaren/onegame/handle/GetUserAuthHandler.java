/*
 * Asks the server for a user's real-name verification state and shows the matching view of the
 * user-center dialog. The request carries only the user id. The model runs it and calls back with
 * either a response or an error, and an error is shown as a toast. The dialog is typed as
 * MrBaseDialog but is cast to MrUserCenterDialog on success, so callers must pass that subtype.
 */
package com.callaren.onegame.handle;

import android.app.Activity;
import android.text.TextUtils;

import com.callaren.onegame.api.model.UserAuthModel;
import com.callaren.onegame.api.request.UserAuthRequest;
import com.callaren.onegame.api.response.UserAuthResponse;
import com.callaren.onegame.utils.OSToastUtils;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.dialog.MrBaseDialog;
import com.callaren.sdk.dialog.MrUserCenterDialog;
import com.callaren.sdk.entity.MrError;

public class GetUserAuthHandler {
    public static void requestLoginAntiState(Activity act, String userId, MrBaseDialog mrBaseDialog){
        UserAuthRequest request = new UserAuthRequest(act);
        request.setUserId(userId);
        UserAuthModel userAuthModel = new UserAuthModel(null, request);
        userAuthModel.setCallback(new MrCallback<UserAuthResponse>() {
            @Override
            public void onSuccess(UserAuthResponse response) {
                // The cast only happens on success, so a dialog of another type fails here and not
                // at the call site.
                MrUserCenterDialog userCenterDialog = ((MrUserCenterDialog)mrBaseDialog);
                int authStatus = response.getAuthStatus();
                String truename = response.getTruename();
                String idcard = response.getIdcard();
                // Status 3 opens the verification form, 0 shows success, 1 shows pending and 2
                // shows failure. Any other value leaves the dialog unchanged.
                if (authStatus == 3) {
                    userCenterDialog.showRealNameAuth();
                } else if (authStatus == 0) {
                    userCenterDialog.showRealNameAuthSuccess(truename, idcard);
                } else if (authStatus == 1) {
                    userCenterDialog.showRealNameAuthWaitFor(truename, idcard);
                } else if (authStatus == 2) {
                    userCenterDialog.showRealNameAuthFail(truename, idcard);
                }
            }

            @Override
            public void onFail(MrError e) {
                String msg = e.getMsg();
                // Fallback text used when the server error carries no message.
                if (TextUtils.isEmpty(msg)) {
                    msg = "查询实名状态失败";
                }
                OSToastUtils.show(act, msg);

            }
        });
        // Nothing is sent until executeTask runs, so the callback has to be attached first.
        userAuthModel.executeTask();
    }
}
