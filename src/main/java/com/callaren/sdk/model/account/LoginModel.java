/*
 * Processes a login reply and, on success, stores session state before telling the presenter.
 * Empty replies, non-zero codes and bad signatures each go to onModelFail; on code 0 with a valid
 * signature it logs uid, username and user type, saves the user type to shared preferences and, if
 * present, the login token, then calls onModelSuccess. The Context given to the constructor is
 * needed for both stores.
 */
package com.callaren.sdk.model.account;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;

public class LoginModel extends MrViewModel {

    /**
     * Held so the user type and token can be written to storage after the reply arrives.
     */
    protected Context context;

    public LoginModel(Context context, MrBasePresent present, RequestData requestData) {
        super(present, requestData);
        this.context = context;
    }

    @Override
    protected void handleResponse(String string) {
        if (TextUtils.isEmpty(string)) {
            onOpFail(MrConstants.NULL_ERROR);
            return;
        }
        ResponseLoginData data = new ResponseLoginData(string);
        int code = data.getCode();
        if (0 == code) {
            boolean validateSign = data.validateSign();
            if (validateSign) {
                OneLogger.d("OneSdk","login successfully","safe");
                String uid = data.getUid();
                String username = data.getUsername();
                String loginToken = data.getLoginToken();
                String userType = data.getUserType();
                OneLogger.d("OneSdk","uid"+" : "+uid,"safe");
                OneLogger.d("OneSdk","username"+" : "+username,"safe");
                OneLogger.d("OneSdk","usertype"+" : "+userType,"safe");
                // the token itself is kept out of the log
                OneLogger.d("OneSdk","loginToken"+" : "+(TextUtils.isEmpty(loginToken) ? "empty" : "***"),"safe");

                // The user type is saved even when empty or null; how such a value is stored is up
                // to SharedPreferenceUtil.
                SharedPreferenceUtil.putUserType(context,userType);

                // With no token in the reply, this code does not touch any token saved earlier.
                if(!TextUtils.isEmpty(loginToken)){
                    MrLoginTokenUtil.saveOrUpdateToken(context, loginToken);
                }
                // Both stores finish before the presenter hears of success.
                onOpSuccess(data);
            } else {
                onOpFail(MrConstants.ILLEGAL_ERROR);
            }

        } else {
            MrError mrError = new MrError();
            mrError.setCode(code);
            mrError.setMsg(data.getMsg());
            onOpFail(mrError);
        }
    }

    @Override
    public void onOpFail(MrError error) {
        mR2Present.onModelFail(error);
    }

    @Override
    public void onOpSuccess(ResponseData data) {
        mR2Present.onModelSuccess(data);
    }
}
