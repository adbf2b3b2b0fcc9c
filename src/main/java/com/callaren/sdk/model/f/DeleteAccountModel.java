/*
 * Handles the reply to an account deletion request, which carries nothing beyond a code and
 * message. Failures are shown to the user as a toast built from the error message. Success first
 * notifies any logout listener held by DataCacheHandler and then calls the callback given at
 * construction. The presenter passed in is not called by any of these methods.
 */
package com.callaren.sdk.model.f;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.utils.OSToastUtils;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.EmptyResponse;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

public class DeleteAccountModel extends MrViewModel {
    /**
     * Used only to show the failure toast.
     */
    protected Context context;
    /**
     * Gets onSuccess(null) after a deletion, so it must not be null when a successful reply
     * arrives.
     */
    protected MrCallback callback;

    public DeleteAccountModel(Context context, MrBasePresent mR2Present, RequestData requestData, MrCallback callback) {
        super(mR2Present, requestData);
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void handleResponse(String response) {
        // A null or empty reply goes to onOpFail as NULL_ERROR, so the user sees that error's
        // message as a toast.
        if (TextUtils.isEmpty(response)) {
            onOpFail(MrConstants.NULL_ERROR);
            return;
        }

        // EmptyResponse is used because only the code and message of the reply are read.
        EmptyResponse rsp = new EmptyResponse(response);
        int code = rsp.getCode();
        if (code == 0) {
            OneLogger.d("OneSdk", "ResponseDeleteAccountData successfully", "safe");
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
        // The toast shows the MrError message, for a server error as well as for NULL_ERROR.
        OSToastUtils.show(context,error.getMsg());
    }

    @Override
    public void onOpSuccess(ResponseData response) {
        // Notify the registered logout listener, if any, before reporting success
        MrCallback<Void> logoutListener = DataCacheHandler.getLogoutListener();
        // With no listener cached, deletion still succeeds, and only the log line differs.
        if (logoutListener != null) {
            OneLogger.d("OneSdk","已注册注销监听","safe");
            logoutListener.onSuccess(null);
        }else {
            OneLogger.d("OneSdk","未注册注销监听，位置注销功能","safe");
        }

        // The callback runs after the logout listener, whether or not a listener was registered.
        callback.onSuccess(null);
    }
}
