/*
 * Adapts the SdkApi interface to one MrSDK instance by passing calls through with the same
 * arguments. Login, pay, logout, role reporting, the exit dialog and logout registration are all
 * forwarded. Of the lifecycle hooks, only onRestart, onStop and onDestroy reach MrSDK; onCreate,
 * onStart, onResume, onPause and onActivityResult are empty. Guest login, phone binding and the
 * floating window are extra public methods outside the interface, and handleIntent does nothing.
 */
package com.callaren.common.impl.mrgame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.callaren.common.api.SdkApi;
import com.callaren.sdk.MrSDK;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.response.ResponseBindData;
import com.callaren.sdk.entity.response.ResponseLoginData;

public class MrGameSdk implements SdkApi {
    /**
     * One MrSDK is created with this adapter, and every forwarded call goes to that same instance,
     * so any state it keeps is shared across all these calls.
     */
    MrSDK mrSdk = new MrSDK();

    @Override
    public void init(Activity activity, MrInitEntity initEntity, MrCallback<Void> listener){
        mrSdk.init(activity,initEntity,listener);
    }
    @Override
    public void loginWithUI(Activity activity, MrCallback<ResponseLoginData> listener){
        mrSdk.loginWithUI(activity,listener);
    }
    @Override
    public void pay(Activity activity, MrPayEntity payEntity, MrCallback<Void> listener){
        mrSdk.pay(activity,payEntity,listener);
    }
    @Override
    public void logOut(Context context, MrCallback<Void> listener){
        mrSdk.logOut(context,listener);
    }

    @Override
    public void switchUidByPhone(Activity activity, MrCallback<ResponseLoginData> listener) {
        mrSdk.switchUidByPhone(activity,listener);
    }

    @Override
    public void sendRoleCreateData(Activity activity, MrRoleEntity mrRoleEntity){
            mrSdk.sendRoleCreateData(activity,mrRoleEntity);
    }
    @Override
    public void sendRoleLoginData(Activity activity, MrRoleEntity mrRoleEntity){
            mrSdk.sendRoleLoginData(activity,mrRoleEntity);
    }
    @Override
    public void sendRoleUpdateData(Activity activity, MrRoleEntity mrRoleEntity){
        mrSdk.sendRoleUpdateData(activity,mrRoleEntity);
    }
    /**
     * Returns MrSDK's answer unchanged, with no logic of its own.
     */
    @Override
    public boolean hasExitGameDiaolg(){
        return mrSdk.hasExitGameDiaolg();
    }
    @Override
    public void showExitGameDialog(Activity activity) {
        mrSdk.showExitGameDialog(activity);
    }
    @Override
    public void registerLogout(Context context, MrCallback<Void> listener){
        mrSdk.registerLogout(context,listener);
    }

    /**
     * Left empty, so MrSDK receives nothing for onCreate, and likewise nothing for onStart,
     * onResume or onPause below.
     */
    @Override
    public void onCreate(Activity activity) {
    }
    @Override
    public void onStart(Activity activity) {
    }
    @Override
    public void onRestart(Activity activity) {
        mrSdk.onRestart(activity);
    }
    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
        mrSdk.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        mrSdk.onDestroy(activity);
    }

    /**
     * Activity results are not passed on to MrSDK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void loginByGuest(Activity activity, MrCallback<ResponseLoginData> listener){
        mrSdk.loginByGuest(activity,listener);
    }

    public void bindPhone(Activity activity, MrCallback<ResponseBindData> callback){
        mrSdk.bindPhone(activity,callback);
    }

    public void showFloatingWindow(Activity activity){
        mrSdk.showFloatingWindow(activity);
    }

    /**
     * Accepts an intent but does nothing with it.
     */
    public void handleIntent(Activity activity, Intent intent) {
    }
}
