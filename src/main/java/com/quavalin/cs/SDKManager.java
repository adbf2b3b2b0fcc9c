/*
 * Gives the activity one entry point to the platform SDK: a PlatformSDK built in the constructor
 * receives the SDK calls and Android lifecycle callbacks. The event listener is registered on that
 * PlatformSDK at construction. setNative passes the Egret runtime through to the same PlatformSDK.
 * Apart from a null guard in attachBaseContext, the class adds no logic of its own, so behaviour
 * and argument formats are decided by PlatformSDK.
 */
package com.quavalin.cs;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.PersistableBundle;

import org.egret.egretnativeandroid.EgretNativeAndroid;

public class SDKManager {
    private EgretNativeAndroid mNativeAndroid = null;
    /**
     * Assigned once in the constructor; every method except attachBaseContext dereferences it
     * without a null check.
     */
    private PlatformSDK platformSDK = null;
    private MainActivity mActivity;

    /**
     * PlatformSDK must exist before the listener can be set on it, so the listener is attached
     * only after PlatformSDK's constructor returns.
     */
    public SDKManager(MainActivity activity, Bundle savedInstanceState, BasePlatformSDK.OnSdkEventrListener listener) {
        mActivity = activity;
        platformSDK = new PlatformSDK(activity, savedInstanceState);
        platformSDK.setSdkCompletionListener(listener);
    }

    /**
     * The same EgretNativeAndroid instance is kept here and handed to PlatformSDK, so both refer
     * to one runtime object.
     */
    public void setNative(EgretNativeAndroid m) {
        mNativeAndroid = m;

        platformSDK.setNative(m);
    }

    /**
     * String arguments here and in the methods below go through as given; their content is parsed,
     * if at all, by PlatformSDK.
     */
    public void adjustEvent(String params) {
        platformSDK.adjustEvent(params);
    }

    public void finish() {
        platformSDK.finish();
    }

    public void onBackPressed() {
        platformSDK.onBackPressed();
    }

    public void sdkLogin() {
        platformSDK.sdkLogin();
    }

    public void sdkLogout() {
        platformSDK.sdkLogout();
    }

    public void sdkShare() {
        platformSDK.sdkShare();
    }

    public void sdkPay(String info) {
        platformSDK.sdkPay(info);
    }

    public void submitGiftCode(String params) {
        platformSDK.submitGiftCode(params);
    }

    public void subUserInfo(String info) {
        platformSDK.subUserInfo(info);
    }

    /**
     * type and time pass through as raw ints with no range check in this class.
     */
    public void submitUserOnlineTime(int type, int time) {
        platformSDK.submitUserOnlineTime(type, time);
    }

    public void wxSharedImage(Bitmap bitmap, int flag) {
        platformSDK.wxSharedImage(bitmap, flag);
    }

    /**
     * Request code, result code and Intent are forwarded unchanged; any filtering by request code
     * happens in PlatformSDK.
     */
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        platformSDK.onActivityResult(requestCode, resultCode, data);
    }

    public void showUserCenter() {
        platformSDK.showUserCenter();
    }

    public void showCustomerService() {
        platformSDK.showCustomerService();
    }

    public void showQiYuDialog() {
        platformSDK.showQiYuDialog();
    }

    public void translateText(String info) {
        platformSDK.translateText(info);
    }

    public void onNewIntent(Intent intent) {
        platformSDK.onNewIntent(intent);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        platformSDK.onConfigurationChanged(newConfig);
    }

    /**
     * The only forward that tolerates a null platformSDK, in which case the base context is not
     * passed on.
     */
    protected void attachBaseContext(Context base) {
        if (platformSDK != null) {
            platformSDK.attachBaseContext(base);
        }
    }

    public void getRealNameInfo(String params) {
        platformSDK.getRealNameInfo(params);
    }

    public void authorizeAgain(String uid) {
        platformSDK.authorizeAgain(uid);
    }

    public void onSaveInstanceState(Bundle outState) {
        platformSDK.onSaveInstanceState(outState);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        platformSDK.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Overload for activities that also restore a PersistableBundle; both parts go to PlatformSDK
     * together.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        platformSDK.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    /**
     * Runs PlatformSDK's no-argument onCreate before the Bundle overload; swapping the calls would
     * change which setup step runs first.
     */
    protected void onCreate(Bundle bundle) {
        platformSDK.onCreate();
        platformSDK.onCreate(bundle);
    }

    /**
     * This and the following lifecycle forwards map one-to-one onto the same-named PlatformSDK
     * methods, so PlatformSDK sees callbacks in exactly the order the caller delivers them.
     */
    protected void onStart() {
        platformSDK.onStart();
    }

    protected void onResume() {
        platformSDK.onResume();
    }

    protected void onPause() {
        platformSDK.onPause();
    }

    protected void onStop() {
        platformSDK.onStop();
    }

    protected void onRestart() {
        platformSDK.onRestart();
    }

    protected void onDestroy() {
        platformSDK.onDestroy();
    }

    protected void onWindowFocusChanged(boolean hasFocus) {
        platformSDK.onWindowFocusChanged(hasFocus);
    }

    /**
     * The permission and result arrays are passed on as the same array objects.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        platformSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Separate from onDestroy; neither method here calls the other, so tearing down the SDK needs
     * its own call.
     */
    public void destroySDK() {
        platformSDK.destroySDK();
    }

    public void showStoreReview() {
        platformSDK.showStoreReview();
    }

    public void bindAccount(String params) {
        platformSDK.bindAccount(params);
    }

    public void showPrivacyPolicy() {
        platformSDK.showPrivacyPolicy();
    }

    public void openSocialMediaPage(String params) {
        platformSDK.openSocialMediaPage(params);
    }

    public void louDouEvent(String params) {
        platformSDK.louDouEvent(params);
    }

    public void activityEvent(String params) {
        platformSDK.activityEvent(params);
    }

    public void noticeGetPriceList(String params) {
        platformSDK.noticeGetPriceList(params);
    }

    public void sdkDianZan() {
        platformSDK.sdkDianZan();
    }

    public void goToSite(String params) {
        platformSDK.goToSite();
    }

    public void vnSpecialAdjustEvent(String params) {
        platformSDK.vnSpecialAdjustEvent(params);
    }

    public void showProfile(String params) {
        platformSDK.showProfile(params);
    }

    public void showRedPacket(String params) {
        platformSDK.showRedPacket(params);
    }
}
