/*
 * Runs a password-free login by token. The request is built from the context and the token
 * returned by MrLoginTokenUtil.getToken2, and this presenter receives the model's callbacks
 * through BaseLoadingPresent.
 */
package com.callaren.sdk.present.loading;

import android.content.Context;

import com.callaren.sdk.entity.request.TokenLoginRequest;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.model.login.TokenLoginModel;
import com.callaren.sdk.utils.MrLoginTokenUtil;

/**
 * desc   : 用token免密登录
 */
public class LoginTokenPresent extends BaseLoadingPresent {

    public LoginTokenPresent(Context context) {
        super(context);
    }

    @Override
    protected MrViewModel createViewModel() {
        // Called on each load, so the token is read fresh every time.
        return new TokenLoginModel(
                        context,
                        this,
                        new TokenLoginRequest(
                                    context,
                                    MrLoginTokenUtil.getToken2(context)
                                )
         );
    }
}
