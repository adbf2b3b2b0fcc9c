/*
 * Base bridge between the host Activity and a channel SDK: it holds the Activity, the Egret native
 * runtime handle, the saved-state bundle, an event listener and login state, and gives every
 * lifecycle and SDK hook an empty body so a subclass overrides only what its channel uses. The
 * constructor stores only the Activity and the bundle, and mNativeAndroid stays null until
 * setNative is called. Subclasses report results upward through mSdkEventListener, which this
 * class never assigns itself.
 */
package com.quavalin.cs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.PersistableBundle;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;

public class BasePlatformSDK {
    /**
     * Callback used to push SDK results to the game; sdkData may be null, as PlatformSDK sends
     * null with its init and logout events.
     */
    public interface OnSdkEventrListener {
        void onSdkEvent(int eventCode, JSONObject sdkData);
    }

    protected Activity mContext = null;
    protected EgretNativeAndroid mNativeAndroid = null;
    protected Bundle mSavedInstanceState;

    protected OnSdkEventrListener mSdkEventListener;
    /**
     * Boxed flag starting false; subclasses set it from login and logout callbacks and check it
     * before allowing payment.
     */
    protected Boolean isLogin = false;
    /**
     * Empty here; a subclass constructor sets its channel tag, which PlatformSDK includes in the
     * login event payload.
     */
    protected String channelName = "";

    /**
     * Performs no SDK setup, so a subclass must start its own initialisation after calling super.
     */
    public BasePlatformSDK(Activity context, Bundle savedInstanceState) {
        mContext = context;
        mSavedInstanceState = savedInstanceState;
    }

    public void setNative(EgretNativeAndroid nativeAndroid) {
        mNativeAndroid = nativeAndroid;
    }

    protected void onCreate(){
    }
    protected void _sdkInit() {

    }
    protected void onStart() {

    }
    protected void onResume() {

    }
    protected void onPause() {

    }
    protected void onStop() {

    }

    public void onBackPressed() {

    }

    protected void onRestart() {

    }

    protected void onDestroy() {

    }

    /**
     * Separate overload from the no-argument onCreate; overriding one does not override the other.
     */
    protected void onCreate(Bundle savedInstanceState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onNewIntent(Intent intent) {

    }

    public void onRestoreInstanceState(Bundle icicle, PersistableBundle persistentState) {

    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    protected void onWindowFocusChanged(boolean hasFocus) {

    }

    public void wxSharedImage(Bitmap bitmap, int fakeId) {
    }

    protected void attachBaseContext(Context base) {

    }

    public void submitUserOnlineTime(int accLvl, int accOnLineTime) {

    }

    public void bindAccount(String param) {

    }

    public void submitGiftCode(String param) {

    }

    protected void showRedPacket(String param) {

    }

    protected void showProfile(String param) {
    }

    protected void openSocialMediaPage(String param) {

    }

    public void showQiYuDialog() {

    }

    public void adjustEvent(String event) {
    }
    public void translateText(String text) {
    }

    public void vnSpecialAdjustEvent(String event) {
    }

    public void sdkPay(String sdkData) {

    }

    public void sdkLogout() {

    }

    public void sdkLogin() {

    }

    public void subUserInfo(String sdkData) {

    }

    public void sdkShare() {

    }

    public void getRealNameInfo(String sdkData) {

    }

    protected void showPrivacyPolicy() {

    }

    public void showCustomerService() {

    }

    protected void goToSite() {

    }

    public void switchAccount() {

    }

    public void authorizeAgain(String sdkData) {

    }

    public void finish() {

    }

    public void showStoreReview() {
    }

    public void destroySDK() {

    }

    public void showUserCenter() {

    }

    protected void sdkDianZan() {

    }

    protected void louDouEvent(String louDouData) {

    }

    protected void activityEvent(String activityEventData) {

    }

    protected void noticeGetPriceList(String bundleIds) {

    }
}
