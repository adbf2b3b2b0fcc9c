/*
 * Handles the user-info query reply by parsing it as UserDetailResponse. It is passed to the
 * presenter as success only when its code is 0 and its sign validates. An empty reply fails with
 * NULL_ERROR, a bad sign with ILLEGAL_ERROR, and any other code with the server's code and
 * message.
 */
package com.callaren.sdk.model.query;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.UserDetailResponse;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

public class QueryUserInfoModel extends MrViewModel {
    protected Context context;

    public QueryUserInfoModel(Context context, MrBasePresent mR2Present,RequestData R2RequestData) {
        super(mR2Present,R2RequestData);
        this.context = context;
    }

    @Override
    public void onOpFail(MrError error) {
        mR2Present.onModelFail(error);
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        mR2Present.onModelSuccess(responseData);
    }

    @Override
    protected void handleResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            onOpFail(MrConstants.NULL_ERROR);
            return;
        }

        UserDetailResponse userInfoData = new UserDetailResponse(response);
        int code = userInfoData.getCode();
        if (code == 0) {
            // The sign is checked only on code 0; error replies are passed on without it.
            if (userInfoData.validateSign()) {
                OneLogger.d("OneSdk", "query user info successfully", "safe");

                String uid = userInfoData.getUid();
                String username = userInfoData.getUsername();
                String phone = userInfoData.getPhone();
                // These lines print only after OneLogger.setDebug(true); otherwise nothing is
                // logged.
                OneLogger.d("OneSdk", "uid : " + uid, "safe");
                OneLogger.d("OneSdk", "username : " + username, "safe");
                OneLogger.d("OneSdk", "phone : " + phone, "safe");

                onOpSuccess(userInfoData);
            } else {
                onOpFail(MrConstants.ILLEGAL_ERROR);
            }
        } else {
            // For example, code 1001 with msg "token invalid" reaches the presenter as an MrError
            // with 1001 and "token invalid".
            MrError error = new MrError();
            error.setCode(code);
            error.setMsg(userInfoData.getMsg());
            onOpFail(error);
        }
    }
}
