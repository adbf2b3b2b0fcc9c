/*
 * Drives binding an account: first requesting a verification code (task 31), then submitting the
 * bind with the code and a password (task 32). Each step shows loading on the attached view,
 * stores its model for cancellation and runs it, with the model calling back into onModelSuccess
 * or onModelFail. After a successful bind it rewrites the locally saved credentials so the account
 * is stored under the new phone with the password passed to doBind, and records the account in the
 * user-info database. The password is kept in a field between doBind and that callback.
 */
package com.callaren.sdk.present.login;

import android.content.Context;

import com.callaren.oneCore.utils.OneLogger;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.BindRequest;
import com.callaren.sdk.entity.request.RequestCodeData;
import com.callaren.sdk.entity.response.ResponseBindData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.handler.MrUserInfoDbHelper;
import com.callaren.sdk.model.MrBaseModel;
import com.callaren.sdk.model.account.BindAccountModel;
import com.callaren.sdk.model.account.VerifyCodeModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.LocalAccounts;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.MrBaseView;

public class MrBindPresent implements MrBasePresent {

    private MrBaseView mMrBaseView;
    private Context mCtx;

    private MrBaseModel mR2BindModel;
    private MrBaseModel mR2CodeModel;

    // 31: 请求验证码, 32: 绑定
    private int currentTask;

    /**
     * Set by doBind and read in onModelSuccess, because the bind response is not used as a source
     * for the password when saving the local account.
     */
    private String mPassword;

    public MrBindPresent(Context context) {
        this.mCtx = context;
    }

    /**
     * 绑定view
     *
     * @param baseView
     */
    @Override
    public void attachView(MrBaseView baseView) {
        this.mMrBaseView = baseView;
    }

    /**
     * If the model for the requested code was never created, this returns early without telling
     * the view. Otherwise the view receives error -3001 only when the model's cancelTask returns
     * true; unknown codes do nothing.
     */
    @Override
    public void cancelTask(int task) {

        boolean isCanceled = false;
        switch(task){
            case 31:
                if (mR2CodeModel == null) {
                    return;
                }
                OneLogger.d("OneSdk", "user cancel the require code task", "safe");
                isCanceled = mR2CodeModel.cancelTask();
                break;
            case 32:
                if (mR2BindModel == null) {
                    return;
                }
                OneLogger.d("OneSdk", "user cancel the bind task", "safe");
                isCanceled = mR2BindModel.cancelTask();
                break;
            default:
                break;
        }
        if(isViewAttached() && isCanceled){
            MrError err = new MrError(-3001, "USER CANCEL THE TASK");
            mMrBaseView.onPresentError(task, err);
        }
    }

    /**
     * 回收view
     *
     * @param view
     */
    @Override
    public void detachView(MrBaseView view) {
        this.mMrBaseView = null;
    }

    /**
     * 判断view是否为null
     *
     * @return
     */
    @Override
    public boolean isViewAttached() {
        return mMrBaseView != null;
    }

    /**
     * 请求注册码
     *
     * @param userInfo
     */
    public void doRequireCode(String userInfo) {
        // Set before the request runs so that a failure is reported to the view under code 31.
        currentTask = 31;
        if (isViewAttached()) {
            mMrBaseView.showLoading();
        }

        RequestCodeData mrR2RequestCodeData = new RequestCodeData(mCtx,userInfo, RequestCodeData.Type.BIND);

        mR2CodeModel = new VerifyCodeModel(this, mrR2RequestCodeData);
        mR2CodeModel.executeTask();
    }


    /**
     * 绑定帐号
     *
     * @param userInfo
     * @param code
     */
    public void doBind(String userInfo, String code, String password) {
        currentTask = 32;
        // Stored before the model starts so the value is already present when the success callback
        // runs.
        mPassword = password;
        if (isViewAttached()) {
            mMrBaseView.showLoading();
        }
        BindRequest bindRequest = new BindRequest(mCtx);
        bindRequest.setBindInfo(userInfo, code, password);

        mR2BindModel = new BindAccountModel(this, bindRequest);
        mR2BindModel.executeTask();
    }


    @Override
    public void onModelFail(MrError mrError) {
        OneLogger.d("OneSdk", "BIND MODEL on fail", "safe");
        if (isViewAttached()) {
            mMrBaseView.dismissLoading();
            // Errors are tagged with currentTask, i.e. whichever of doRequireCode or doBind was
            // called last.
            mMrBaseView.onPresentError(currentTask, mrError);
        }

    }

    @Override
    public void onModelSuccess(ResponseData result) {
        OneLogger.d("OneSdk", "BIND MODEL on success", "safe");
        // The code is chosen from the response type rather than currentTask: a ResponseBindData
        // means the bind (32), any other result is treated as the code request (31).
        int task = result instanceof ResponseBindData ? 32 : 31;
        if(isViewAttached()){
            mMrBaseView.dismissLoading();
            mMrBaseView.onPresentSuccess(task, result);
        }
        // Local storage is updated whether or not a view is attached, because this block sits
        // outside the isViewAttached check.
        if(task == 32){
            ResponseBindData result2 = (ResponseBindData) result;
            String uid = SharedPreferenceUtil.getUserId(mCtx);
            String oldUsername = result2.getUsername();
            String newPhone = result2.getPhone();
            // The saved entry keyed by the old username is removed and one keyed by the new phone
            // is added, both with mPassword; e.g. user "user1" binding phone "p1" leaves only "p1"
            // in the account list.
            SharedPreferenceUtil.deleteAccount(mCtx, new LocalAccounts.Account(oldUsername , mPassword));
            SharedPreferenceUtil.putAccounts(mCtx, new LocalAccounts.Account(newPhone, mPassword));
            SharedPreferenceUtil.putUsername(mCtx, oldUsername);
            SharedPreferenceUtil.putPhone(mCtx, newPhone);
            SharedPreferenceUtil.putPassword(mCtx, mPassword);

            // uid comes from preferences read above, while username and phone come from the bind
            // response.
            MrUserInfoDbHelper.AccountInfoEntity entity = new MrUserInfoDbHelper.AccountInfoEntity(uid, oldUsername, newPhone, mPassword);
            MrUserInfoDbHelper helper = new MrUserInfoDbHelper(mCtx);
            helper.insertAccountInfo(entity);
        }

    }
}
