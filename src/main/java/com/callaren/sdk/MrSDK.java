/*
 * Implements SdkApi mostly by handing calls to OneSdk static methods: init, login, logout, pay,
 * role creation, destroy, intent handling, the exit dialog and the floating window. Guest login
 * builds a login presenter directly, and phone binding and switching open their own dialogs. Role
 * login and role update data are sent to the server with callbacks that ignore the outcome. The
 * entity is then cached in DataCacheHandler and written to the user-info database. The other
 * lifecycle hooks do nothing.
 */
package com.callaren.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.callaren.common.api.SdkApi;
import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.OneSdk;
import com.callaren.onegame.api.model.LoginRoleModel;
import com.callaren.onegame.api.model.UpdateRoleModel;
import com.callaren.onegame.api.request.LoginRoleRequest;
import com.callaren.onegame.api.request.UpdateRoleRequest;
import com.callaren.onegame.api.response.LoginRoleResponse;
import com.callaren.onegame.api.response.UpdateRoleResponse;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.dialog.MrBindDialog;
import com.callaren.sdk.dialog.MrSwitchByPhoneDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.response.ResponseBindData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.handler.MrUserInfoDbHelper;
import com.callaren.sdk.present.login.MrLoginPresent;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.MrBaseView;

/**
 * 核心SDK类
 */
public class MrSDK implements SdkApi {

    private int currentOpenExitDialogNum = 0;

    /*---------------
             初始化相关
     --------------- */

    /**
     * 初始化
     *
     * @param activity Activity
     * @param params   传递进来的参数
     * @param callback 回调
     */
    @Override
    public void init(final Activity activity, final MrInitEntity params, final MrCallback<Void> callback) {
        OneSdk.init(activity, params, callback);
    }

    /*---------------
             用户中心相关
    --------------- */

    /**
     *  登录
     * @param activity Activity
     * @param callback 回调
     */
    @Override
    public void loginWithUI(Activity activity, MrCallback<ResponseLoginData> callback) {
        OneSdk.login(activity, callback);
    }

    /**
     *  游客登录，不弹登录界面（与登录界面的游客登录相同）
     * @param activity Activity
     * @param callback 回调
     */
    public void loginByGuest(Activity activity, final MrCallback<ResponseLoginData> callback) {
        // A new presenter is made for each call; the anonymous view detaches itself from it before
        // forwarding each result.
        final MrLoginPresent present = new MrLoginPresent(activity);
        present.attachView(new MrBaseView() {
            @Override
            public void showLoading() {
            }

            @Override
            public void dismissLoading() {
            }

            @Override
            public void onPresentSuccess(int requestCode, ResponseData data) {
                present.detachView(this);
                // Casts the result to ResponseLoginData; any other ResponseData subtype would
                // throw ClassCastException.
                callback.onSuccess((ResponseLoginData) data);
            }

            @Override
            public void onPresentError(int requestCode, MrError error) {
                present.detachView(this);
                callback.onFail(error);
            }
        });
        // Called after attachView so that the result has a view to reach.
        present.guestLogin();
    }

    /**
     *  绑定手机
     * @param activity Activity
     * @param callback 回调
     */
    public void bindPhone(Activity activity, MrCallback<ResponseBindData> callback) {
        new MrBindDialog(activity, callback).show();
    }

    /**
     *  切换用户
     * @param activity
     * @param callback
     */
    @Override
    public void switchUidByPhone(Activity activity, MrCallback<ResponseLoginData> callback) {
        new MrSwitchByPhoneDialog(activity, callback).show();
    }

    /**
     *  注销，退出登录
     * @param context Context
     * @param callback 回调
     */
    @Override
    public void logOut(final Context context, final MrCallback<Void> callback) {
        OneLogger.d("MrSDK","logOut() is called in the thread = "+Thread.currentThread().getId(), "safe");
        OneSdk.logOut(context, callback);
    }

    /*---------------
            支付相关
     --------------- */


    /**
     *  支付
     * @param activity Activity
     * @param params 传递进来的参数
     * @param callback 回调
     */
    @Override
    public void pay(Activity activity, MrPayEntity params, MrCallback<Void> callback) {
        OneSdk.pay(activity, params, callback);
    }

    /*---------------
          账号注销相关设置相关
     --------------- */

    /**
     *  注册，退出登录
     * @param context Context
     * @param callback 回调
     */
    @Override
    public void registerLogout(Context context, MrCallback<Void> callback) {
       OneLogger.d("MrSDK","setLogoutListener() is called", "safe");
        // Does not log out; it only stores the callback in DataCacheHandler for later logout
        // notification.
        DataCacheHandler.setLogoutListener(callback);
    }

    /*---------------
           角色相关设置相关
    --------------- */

    @Override
    public void sendRoleLoginData(Activity activity, MrRoleEntity roleEntity) {
        // Changes the caller's entity, setting type "login" and the user id read from
        // SharedPreferences.
        roleEntity.setType("login");
        roleEntity.setUserid(SharedPreferenceUtil.getUserId(activity));
        LoginRoleRequest request = new LoginRoleRequest(activity, roleEntity);
        // Both handlers are empty, so a failed request is not reported to the caller.
        LoginRoleModel model = new LoginRoleModel(null, request, new MrCallback<LoginRoleResponse>() {
            @Override
            public void onSuccess(LoginRoleResponse response) {

            }

            @Override
            public void onFail(MrError error) {

            }
        });
        model.executeTask();
        // The entity is cached and stored locally whatever the request's outcome, because neither
        // callback acts on it.
        DataCacheHandler.setRoleEntity(roleEntity);
        MrUserInfoDbHelper dbHelper = new MrUserInfoDbHelper(activity);
        dbHelper.insertRoleEntity(roleEntity);
    }

    /**
     * 角色创建信息
     * @param activity
     * @param roleEntity
     */
    @Override
    public void sendRoleCreateData(Activity activity, MrRoleEntity roleEntity) {
        OneSdk.sendRoleCreateData(activity, roleEntity);
    }

    /**
     * 角色信息更新
     * @param activity
     * @param roleEntity
     */
    @Override
    public void sendRoleUpdateData(Activity activity, MrRoleEntity roleEntity) {
        // No type is set here, so an entity reused from sendRoleLoginData still carries "login".
        roleEntity.setUserid(SharedPreferenceUtil.getUserId(activity));
        UpdateRoleRequest request = new UpdateRoleRequest(activity, roleEntity);
        UpdateRoleModel model = new UpdateRoleModel(null, request, new MrCallback<UpdateRoleResponse>() {
            @Override
            public void onSuccess(UpdateRoleResponse response) {

            }

            @Override
            public void onFail(MrError error) {

            }
        });
        model.executeTask();
        DataCacheHandler.setRoleEntity(roleEntity);
        MrUserInfoDbHelper dbHelper = new MrUserInfoDbHelper(activity);
        dbHelper.insertRoleEntity(roleEntity);
    }

    /*---------------
           生命周期相关设置相关
      --------------- */
    @Override
    public void onStart(Activity activity) {
    }

    /**
     * Like onStart, onResume, onStop, onCreate and onPause, this hook is empty; only onDestroy
     * forwards to OneSdk.
     */
    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        OneLogger.d("OneSdk", "触发onDestroy:", "safe");
        OneSdk.onDestroy(activity);
    }

    @Override
    public void handleIntent(Activity activity, Intent intent) {
        OneSdk.handleIntent(activity, intent);
    }

    /**
     * 展示退出游戏弹框
     */
    @Override
    public void showExitGameDialog(Activity activity) {
        OneSdk.showExitGameDialog(activity);
    }

    @Override
    public boolean hasExitGameDiaolg() {
        // Always returns true, matching showExitGameDialog, which always hands the call to OneSdk.
        return true;
    }

    /**
     * 展示悬浮窗
     * @param activity
     */
    public void showFloatingWindow(Activity activity) {
        OneSdk.showFloatingWindow(activity);
    }

    /**
     * Activity results are not used here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
