/*
 * Handles the result of a third-party login. On success it stores the returned user in
 * DataCacheHandler, SharedPreferenceUtil and MrUserInfoDbHelper, then forwards the data to the
 * callback. Failures go straight to the callback. The view hooks are empty and isViewAttached
 * always returns false, so the class works only through the model callbacks.
 */
package com.callaren.common.present.login;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.common.entity.response.ThirdResponseLoginData;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.handler.MrUserInfoDbHelper;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.LocalAccounts;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.MrBaseView;

/**
 * <p>
 * 功能描述：第三方登录结果处理
 * <p>
 */
public class MrThirdLoginPresent implements MrBasePresent {

    private MrCallback<ThirdResponseLoginData> loginDataMrCallback;
    private Context context;

    public MrThirdLoginPresent(Context context,
                               MrCallback<ThirdResponseLoginData> loginDataMrCallback) {
        this.loginDataMrCallback = loginDataMrCallback;
        this.context = context;
    }

    @Override
    public void attachView(MrBaseView view) {

    }

    @Override
    public void detachView(MrBaseView view) {

    }

    @Override
    public boolean isViewAttached() {
        return false;
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        // Casts the response to ThirdResponseLoginData, so the model must deliver that type here.
        ResponseLoginData loginData = (ThirdResponseLoginData) data;
        String username=loginData.getUsername();
        String userId=loginData.getUid();
        String phone=loginData.getPhone();
        // Storage is skipped only when username is exactly the empty string; the callback still
        // receives the data in both cases.
        if(!"".equals(username)){
            DataCacheHandler.setUserid(userId);
            SharedPreferenceUtil.putUserId(context,userId);
            SharedPreferenceUtil.putUsername(context,username);  //SharedPreferenceUtil保存最新的登录数据
            // The username also serves as the stored password value and as the second field of
            // every Account and AccountInfoEntity written here.
            SharedPreferenceUtil.putPassword(context,username);
            // With no phone, the account is keyed by username. With a phone, the username-keyed
            // entry is removed and replaced by a phone-keyed one, e.g. username "abc" with phone
            // "p1" leaves Account("p1","abc") instead of Account("abc","abc").
            if(TextUtils.isEmpty(phone)){
                SharedPreferenceUtil.putAccounts(context, new LocalAccounts.Account(username,username));//保存所有账号数据
                SharedPreferenceUtil.putPhone(context,"");
            }else{
                SharedPreferenceUtil.deleteAccount(context, new LocalAccounts.Account(username,username));
                SharedPreferenceUtil.putAccounts(context, new LocalAccounts.Account(phone,username));
                SharedPreferenceUtil.putPhone(context,phone);
            }
            MrUserInfoDbHelper.AccountInfoEntity accountInfoEntity = new MrUserInfoDbHelper.AccountInfoEntity(userId,username,phone,username);  // MrUserInfoDbHelper保存最新的登录数据
            new MrUserInfoDbHelper(context).insertAccountInfo(accountInfoEntity);
        }
        ((MrCallback) loginDataMrCallback).onSuccess(loginData);
    }

    @Override
    public void onModelFail(MrError error) {
        loginDataMrCallback.onFail(error);
    }

    @Override
    public void cancelTask(int type) {

    }
}
