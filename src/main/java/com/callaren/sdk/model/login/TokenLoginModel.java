package com.callaren.sdk.model.login;

import android.content.Context;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.model.account.LoginModel;
import com.callaren.sdk.present.MrBasePresent;

/**
 * Token login: the same reply and the same handling as every other login.
 */
public class TokenLoginModel extends LoginModel {

    public TokenLoginModel(Context context, MrBasePresent present, RequestData requestData) {
        super(context, present, requestData);
    }
}
