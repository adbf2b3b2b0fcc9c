/*
 * Drives a password reset in two steps: requireCode asks for a verification code for a phone, and
 * findPwd submits username, code and new password. Each step sets the shared action field to 11 or
 * 12 and keeps its own model, so cancelTask can stop the right one. A successful reset whose
 * username matches the stored username or phone writes the new password to preferences, the local
 * account list and the user database. The view then gets a callback whose action is chosen from
 * the response type.
 */
package com.callaren.sdk.present.login;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.FindPasswordRequest;
import com.callaren.sdk.entity.request.RequestCodeData;
import com.callaren.sdk.entity.response.FindPasswordResponse;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.handler.MrUserInfoDbHelper;
import com.callaren.sdk.model.MrBaseModel;
import com.callaren.sdk.model.account.FindPasswordModel;
import com.callaren.sdk.model.account.VerifyCodeModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.LocalAccounts;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.MrBaseView;

public class FindPwdPresent implements MrBasePresent {

    private Context context;
    private MrBaseView view;

    private MrBaseModel requireCodeModel;
    private MrBaseModel findPwdModel;

    /**
     * Holds the step started last, 11 for the code request or 12 for the reset; onModelFail
     * reports errors under this value, so when both requests overlap an error is tagged with
     * whichever step started later.
     */
    private int action;

    private String username;
    private String password;

    public FindPwdPresent(Context context) {
        this.context = context;
    }

    public void requireCode(String phone) {
        action = 11;
        if (isViewAttached()) {
            view.showLoading();
        }
        RequestCodeData requestCodeData = new RequestCodeData(context, phone,
                RequestCodeData.Type.PWD);
        requireCodeModel = new VerifyCodeModel(this, requestCodeData);
        requireCodeModel.executeTask();
    }

    /**
     * username and newPwd are kept in fields because onModelSuccess needs them after the reply
     * arrives to update stored credentials.
     */
    public void findPwd(String username, String code, String newPwd) {
        action = 12;
        this.username = username;
        this.password = newPwd;
        if (isViewAttached()) {
            view.showLoading();
        }
        FindPasswordRequest findPasswordRequest =
                new FindPasswordRequest(context, username, newPwd, code);
        findPwdModel = new FindPasswordModel(this, findPasswordRequest);
        findPwdModel.executeTask();
    }

    @Override
    public void attachView(MrBaseView view) {
        this.view = view;
    }

    @Override
    public void detachView(MrBaseView view) {
        this.view = null;
    }

    @Override
    public boolean isViewAttached() {
        return view != null;
    }

    @Override
    public void onModelFail(MrError error) {
        OneLogger.d("OneSdk", "Find PWD MODEL on fail", "safe");
        if (isViewAttached()) {
            view.dismissLoading();
            view.onPresentError(action, error);
        }
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        OneLogger.d("OneSdk", "Find PWD MODEL on success", "safe");
        // Stored data changes only when this device already holds the account being reset.
        // Example: with stored username "alice" and phone "", a reset for "alice" passes, while
        // one for "bob" skips storage but still reaches the view below.
        if (action == 12 && data instanceof FindPasswordResponse && (TextUtils.equals(username, SharedPreferenceUtil.getUsername(context))
                || TextUtils.equals(username, SharedPreferenceUtil.getPhoneNum(context)))) {
            SharedPreferenceUtil.putPassword(context, password);
            String uid = SharedPreferenceUtil.getUserId(context);
            String name = SharedPreferenceUtil.getUsername(context);
            String phone = SharedPreferenceUtil.getPhoneNum(context);
            // With no stored phone the saved account entry stays keyed by name. With a phone, the
            // entry under the name is deleted and a new one is stored under the phone, so the
            // remembered account shows the number.
            if (TextUtils.isEmpty(phone)) {
                SharedPreferenceUtil.putAccounts(context,
                        new LocalAccounts.Account(name, password));
            } else {
                SharedPreferenceUtil
                        .deleteAccount(context, new LocalAccounts.Account(name, password));
                SharedPreferenceUtil.putAccounts(context,
                        new LocalAccounts.Account(phone, password));
            }
            /**
             * 保存到数据库
             */
            MrUserInfoDbHelper.AccountInfoEntity accountInfo =
                    new MrUserInfoDbHelper.AccountInfoEntity(uid, name, phone, password);
            MrUserInfoDbHelper mrUserInfoDbHelper = new MrUserInfoDbHelper(context);
            mrUserInfoDbHelper.insertAccountInfo(accountInfo);

        }
        if (isViewAttached()) {
            view.dismissLoading();
            // The action comes from the response class rather than the action field, so a late
            // code reply still reports 11 after findPwd has set the field to 12.
            view.onPresentSuccess(data instanceof FindPasswordResponse ? 12 : 11, data);
        }
    }

    @Override
    public void cancelTask(int action) {
        boolean success = false;
        // The argument picks which model to cancel; any value other than 11 or 12 cancels nothing
        // and reports nothing.
        switch (action) {
            case 11:
                if (requireCodeModel != null) {
                    OneLogger.d("OneSdk", "user cancel the require code task", "safe");
                    success = requireCodeModel.cancelTask();
                }
                break;
            case 12:
                if (findPwdModel != null) {
                    OneLogger.d("OneSdk", "user cancel the find pwd task", "safe");
                    success = findPwdModel.cancelTask();
                }
                break;
        }
        if (isViewAttached() && success) {
            MrError error = new MrError(-3001, "USER CANCEL THE TASK");
            view.onPresentError(action, error);
        }
    }
}
