/*
 * Handles four login-related tasks for an attached view: account login (1), guest login (2), free
 * login (3) and verification-code request (4). Each public method sets currentTask, shows loading,
 * builds a request and runs a model that calls back here; the three login kinds share LoginModel
 * with different requests. On a login success it persists the identity through
 * SharedPreferenceUtil, with what is stored depending on currentTask, and for account login also
 * writes the user-info database, before telling the view. Failures and cancellations reach the
 * view only when one is attached.
 */
package com.callaren.sdk.present.login;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.FreeLoginRequest;
import com.callaren.sdk.entity.request.GuestLoginRequest;
import com.callaren.sdk.entity.request.LoginRequest;
import com.callaren.sdk.entity.request.RequestCodeData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.handler.MrUserInfoDbHelper;
import com.callaren.sdk.model.MrBaseModel;
import com.callaren.sdk.model.account.LoginModel;
import com.callaren.sdk.model.account.VerifyCodeModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.LocalAccounts;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.MrBaseView;

public class MrLoginPresent implements MrBasePresent {

    private MrBaseView mMrBaseView;
    private Context mCtx;

    /**
     * Set only by login() and read in onModelSuccess for task 1, where the password is saved to
     * preferences and the account list; freeLogin's parameters shadow these names and do not set
     * them.
     */
    private String username;
    private String password;

    private MrBaseModel mR2LoginModel;
    private MrBaseModel mR2GuestLoginModel;
    private MrBaseModel mFreeLoginModel;
    private MrBaseModel mR2CodeModel;

    // 1: 账号登录, 2: 游客登录, 3: 免登录, 4: 请求验证码
    private int currentTask;

    public MrLoginPresent(Context context) {
        this.mCtx = context;

    }

    /**
     * 绑定view
     *
     * @param basePresent
     */
    @Override
    public void attachView(MrBaseView basePresent) {
        this.mMrBaseView = basePresent;
    }

    /**
     * For codes 1 to 4 the log line is written before the null check, so cancelling a task that
     * was never started still logs but returns without notifying the view. The view hears
     * CANCEL_ERROR only when the model's cancelTask returns true.
     */
    @Override
    public void cancelTask(int task) {

        boolean isCanceled = false;
        switch(task){
            case 1:
                OneLogger.d("OneSdk", "user cancel the username login task", "safe");
                if (mR2LoginModel == null) {
                    return;
                }
                isCanceled = mR2LoginModel.cancelTask();

                break;
            case 2:
                OneLogger.d("OneSdk", "user cancel the guest login task", "safe");
                if (mR2GuestLoginModel == null) {
                    return;
                }
                isCanceled = mR2GuestLoginModel.cancelTask();

                break;
            case 3:
                OneLogger.d("OneSdk", "user cancel the free login task", "safe");
                if (mFreeLoginModel == null) {
                    return;
                }
                isCanceled = mFreeLoginModel.cancelTask();
                break;
            case 4:
                OneLogger.d("OneSdk", "user cancel the require code task", "safe");
                if(mR2CodeModel == null){
                    return;
                }
                isCanceled = mR2CodeModel.cancelTask();
                break;
            default:
                break;
        }

        if(isViewAttached() && isCanceled){
            mMrBaseView.onPresentError(task, MrConstants.CANCEL_ERROR);
        }

    }

    /**
     * 回收操作
     *
     * @param basePresent
     */
    @Override
    public void detachView(MrBaseView basePresent) {
        this.mMrBaseView = null;
    }

    /**
     * 判断view是否null
     *
     * @return
     */
    @Override
    public boolean isViewAttached() {
        return mMrBaseView != null;
    }

    public void doRequireCode(String phone) {
        currentTask = 4;
        if (isViewAttached()) {
            mMrBaseView.showLoading();
        }
        // The phone is sent with type LOGIN, which separates this code request from the bind
        // flow's BIND type.
        RequestCodeData codeData = new RequestCodeData(mCtx,phone, RequestCodeData.Type.LOGIN);
        mR2CodeModel = new VerifyCodeModel(this, codeData);
        mR2CodeModel.executeTask();

    }

    /**
     * 账号登录
     *
     * @param name 登录帐号
     * @param psw  密码
     */
    public void login(String name, String psw) {
        currentTask = 1;
        this.username = name;
        this.password = psw;

        if (isViewAttached()) {
            mMrBaseView.showLoading();
        }
        LoginRequest loginRequest = new LoginRequest(mCtx, name, psw);
        // LoginModel receives the context as well as the presenter, unlike VerifyCodeModel.
        mR2LoginModel = new LoginModel(mCtx, this, loginRequest);
        mR2LoginModel.executeTask();

    }

    /**
     * 免注册登录
     */
    public void guestLogin() {
        currentTask = 2;
        if (isViewAttached()) {
            mMrBaseView.showLoading();
        }
        GuestLoginRequest mrR2GuestLoginRequest = new GuestLoginRequest(mCtx);
        mR2GuestLoginModel = new LoginModel(mCtx, this, mrR2GuestLoginRequest);
        mR2GuestLoginModel.executeTask();
    }

    /**
     * 免登录接口
     */
    public void freeLogin(String username, String password) {
        currentTask = 3;

        if (isViewAttached()) {
            mMrBaseView.showLoading();
        }

        // The credentials go only into the request; no field keeps them, so the success path for
        // task 3 has no password to store.
        FreeLoginRequest freeLoginRequest = new FreeLoginRequest(mCtx, username, password);
        mFreeLoginModel = new LoginModel(mCtx, this, freeLoginRequest);
        mFreeLoginModel.executeTask();
    }

    @Override
    public void onModelFail(MrError mrError) {
        OneLogger.d("OneSdk", "Login Model on fail", "safe");
        if (isViewAttached()) {
            mMrBaseView.dismissLoading();
            // Errors are tagged with currentTask, the code of the last method called.
            mMrBaseView.onPresentError(currentTask, mrError);
        }
    }

    @Override
    public void onModelSuccess(ResponseData result) {

        // A result counts as a code-request success when currentTask is 4 or the result is not a
        // ResponseLoginData; in that branch the view is always told code 4, even if currentTask is
        // 1, 2 or 3.
        if(currentTask == 4 || !(result instanceof ResponseLoginData)){
            OneLogger.d("OneSdk", "Get Code Model on success", "safe");
            if(isViewAttached()){
                mMrBaseView.dismissLoading();
                mMrBaseView.onPresentSuccess(4, result);
            }
        }else{
            OneLogger.d("OneSdk", "Login Model on success", "safe");
            ResponseLoginData loginData = (ResponseLoginData) result;
            String uid = loginData.getUid();
            String username = loginData.getUsername();
            // The value from getmAccountName is stored only in the guest case, through
            // putAccountName.
            String guestPassword = loginData.getmAccountName();
            String phone = loginData.getPhone();
            switch (currentTask) {
                case 1:
                    SharedPreferenceUtil.putUserId(mCtx,uid);
                    SharedPreferenceUtil.putUsername(mCtx,username);
                    SharedPreferenceUtil.putPassword(mCtx, password);

                    // An empty or null phone keys the account-list entry by the username and
                    // clears the saved phone; otherwise the username entry is deleted and replaced
                    // by one keyed by the phone, e.g. login "user1" with phone "p1" leaves "p1" in
                    // the list with the typed password.
                    if(TextUtils.isEmpty(phone)){
                        //用户名登录
                        SharedPreferenceUtil.putAccounts(mCtx,new LocalAccounts.Account(username, password));
                        SharedPreferenceUtil.putPhone(mCtx, "");
                    }else{
                        //手机号登录
                        SharedPreferenceUtil.deleteAccount(mCtx,new LocalAccounts.Account(username, password));
                        SharedPreferenceUtil.putAccounts(mCtx,new LocalAccounts.Account(phone, password));
                        SharedPreferenceUtil.putPhone(mCtx, phone);
                    }
                    // The database row uses the username and phone from the response, so phone may
                    // be empty here.
                    MrUserInfoDbHelper.AccountInfoEntity entity = new MrUserInfoDbHelper.AccountInfoEntity(uid, username, phone, password);
                    MrUserInfoDbHelper helper = new MrUserInfoDbHelper(mCtx);
                    helper.insertAccountInfo(entity);


                    break;
                case 2:
                    // Guest login clears the saved username, phone and password so values from an
                    // earlier account login are not kept alongside the guest user ID.
                    SharedPreferenceUtil.putUserId(mCtx, uid);
                    SharedPreferenceUtil.putUsername(mCtx, "");
                    SharedPreferenceUtil.putPhone(mCtx, "");
                    SharedPreferenceUtil.putPassword(mCtx,"");
                    SharedPreferenceUtil.putAccountName(mCtx, guestPassword);
                    break;
                case 3:
                    SharedPreferenceUtil.putUserId(mCtx, uid);
                    // Free login saves the response username as both the username and the phone,
                    // and writes no password.
                    SharedPreferenceUtil.putUsername(mCtx, username);
                    SharedPreferenceUtil.putPhone(mCtx, username);

                    break;
            }
            // The view is notified only after storage, so by the time onPresentSuccess runs, the
            // preferences already hold the new identity.
            if(isViewAttached()){
                mMrBaseView.dismissLoading();
                mMrBaseView.onPresentSuccess(currentTask,result);
            }
        }


    }
}
