/*
 * Contract that a platform SDK implementation fulfils so the game layer can drive it. Asynchronous
 * operations such as init, login, logout, pay and account switching report back through
 * MrCallback. Role data is pushed as MrRoleEntity, and the activity lifecycle and activity results
 * are forwarded as hooks. An implementation reports through hasExitGameDiaolg whether it supplies
 * its own exit dialog.
 */
package com.callaren.common.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.response.ResponseLoginData;

/**
 * 此接口为平台SDK生命周期和平台功能接入的回调接口
 */
public interface SdkApi {

    /**
     * SDK 初始化
     * @see MrInitEntity
     */
    void init(Activity activity, MrInitEntity entity, MrCallback<Void> callback);

    /**
     * 显示登录界面
     */
    void loginWithUI(Activity activity, MrCallback<ResponseLoginData> callback);

    /**
     * 登出
     */
    void logOut(Context context, MrCallback<Void> callback);

    /**
     * 发起支付
     * @see MrPayEntity
     */
    void pay(Activity activity, MrPayEntity entity, MrCallback<Void> callback);

    /**
     * 注册账号注销监听器
     */
    void registerLogout(Context context, MrCallback<Void> callback);

    /**
     * 切换账号
     */
    void switchUidByPhone(Activity activity, MrCallback<ResponseLoginData> mrCallback);

    /**
     * 是否使用默认的退出弹窗
     */
    boolean hasExitGameDiaolg();

    /**
     * 使用默认的退出弹窗退出游戏
     */
    void showExitGameDialog(Activity activity);

    /**
     * 角色创建数据发送
     * @see MrRoleEntity
     */
    void sendRoleCreateData(Activity activity, MrRoleEntity entity);

    /**
     * 角色登录数据发送
     * @see MrRoleEntity
     */
    void sendRoleLoginData(Activity activity, MrRoleEntity entity);

    /**
     * 角色更新数据发送
     * @see MrRoleEntity
     */
    void sendRoleUpdateData(Activity activity, MrRoleEntity entity);

    /**
     * Receives the intent an activity was started with or had delivered again.
     */
    void handleIntent(Activity activity, Intent intent);

    /**
     * These hooks take the activity whose callback fired and mirror the Activity callback of the
     * same name.
     */
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    /**
     * No Activity is passed, so a result can be matched only by its request code.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
