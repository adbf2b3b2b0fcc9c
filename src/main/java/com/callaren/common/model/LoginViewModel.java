/*
 * Parses a login response, checks its result code and signature, saves the returned login token
 * and reports the outcome to the presenter. Failure takes three routes. An empty body gives
 * NULL_ERROR, code zero with a bad signature gives ILLEGAL_ERROR, and a nonzero code gives an
 * MrError with the server's code and message. Each failure is also shown as a short toast before
 * the presenter is told.
 */
package com.callaren.common.model;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.callaren.common.entity.response.ThirdResponseLoginData;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.MrLoginTokenUtil;

public class LoginViewModel extends MrViewModel {
    /**
     * Used for the toast and for token storage.
     */
    protected Context context;

    public LoginViewModel(Context context, MrBasePresent mr2Present, RequestData requestData) {
        super(mr2Present, requestData);
        this.context = context;
    }

    @Override
    protected void handleResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            onOpFail(MrConstants.NULL_ERROR);
        } else {
            ThirdResponseLoginData responseLoginData = new ThirdResponseLoginData(response);
            int resultCode = responseLoginData.getCode();
            // Zero means success, and the signature is checked only on this path. A failing code
            // is passed on without verification.
            if (resultCode == 0) {
                if (!responseLoginData.validateSign()) {
                    onOpFail(MrConstants.ILLEGAL_ERROR);
                } else {
                    MrLogger.d("login successfully");

                    String uid = responseLoginData.getUid();
                    String username = responseLoginData.getUsername();
                    String loginToken = responseLoginData.getLoginToken();
                    String usertype= responseLoginData.getUserType();
                    MrLogger.d("uid : " + uid);
                    MrLogger.d("username : " + username);
                    MrLogger.d("usertype : " + usertype);
                    // the token itself is a secret and is not written to the log
                    MrLogger.d("loginToken : " + (TextUtils.isEmpty(loginToken) ? "" : "***"));

                    /**
                     * 保存得到的登陆token值
                     */
                    if (!TextUtils.isEmpty(loginToken)) {
                        MrLoginTokenUtil.saveOrUpdateToken(context,loginToken);
                    }

                    onOpSuccess(responseLoginData);
                }
            } else {
                MrError mrError = new MrError();
                mrError.setCode(resultCode);
                mrError.setMsg(responseLoginData.getMsg());
                onOpFail(mrError);
            }
        }
    }

    @Override
    public void onOpFail(MrError error) {
        // Toast.makeText needs a thread with a Looper, so this failure path must run on one.
        Toast.makeText(context, error.getMsg(), Toast.LENGTH_SHORT).show();
        mR2Present.onModelFail(error);
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        mR2Present.onModelSuccess(responseData);
    }
}
