/*
 * Parses an account cancellation info reply as a UserAuthResponse2. On code 0 it opens a
 * cancellation dialog itself instead of reporting to the presenter. The context and callback are
 * kept from construction and used only at that point, and onOpFail does nothing with the error.
 */
package com.callaren.sdk.model.f;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.dialog.MrAccountCancellationDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.UserAuthResponse2;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

public class AccountCancellationInfoModel extends MrViewModel {
    /**
     * Used to open the dialog, so it must be an Activity when a successful reply arrives.
     */
    protected Context context;
    /**
     * Not called here; it is handed to the dialog.
     */
    protected MrCallback callback;

    public AccountCancellationInfoModel(Context context, MrBasePresent mR2Present, RequestData requestData, MrCallback callback) {
        super(mR2Present, requestData);
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void handleResponse(String response) {
        // A null or empty reply goes to onOpFail with NULL_ERROR.
        if (TextUtils.isEmpty(response)) {
            onOpFail(MrConstants.NULL_ERROR);
            return;
        }

        UserAuthResponse2 rsp = new UserAuthResponse2(response);
        int code = rsp.getCode();
        // Only code 0 leads to the dialog; other codes are wrapped in an MrError and passed to
        // onOpFail.
        if (code == 0) {
            OneLogger.d("OneSdk", "ResponseGetDeLInfoData successfully", "safe");
            onOpSuccess(rsp);
        } else {
            MrError error = new MrError();
            error.setCode(code);
            error.setMsg(rsp.getMsg());
            onOpFail(error);
        }
    }

    @Override
    public void onOpFail(MrError error) {
    }

    @Override
    public void onOpSuccess(ResponseData response) {
        // The cast holds for calls from handleResponse, which only passes a UserAuthResponse2; any
        // other ResponseData type would throw ClassCastException.
        UserAuthResponse2 rsp = (UserAuthResponse2)response;
        // The dialog gets the reply's message and its getShowUserAuth value, and a context that is
        // not an Activity would throw ClassCastException here.
        MrAccountCancellationDialog dialog = new MrAccountCancellationDialog((Activity) context, rsp.getMessage(),rsp.getShowUserAuth(), callback);
        dialog.show();
    }
}
