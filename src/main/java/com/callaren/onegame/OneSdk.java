/*
 * Static entry points the game calls to initialise, log in, log out, pay, report a created role,
 * handle back presses, show the floating window, tear down and forward new intents. Init, login
 * and pay each build a fresh controller and pass the caller's callback to it. Login wraps that
 * callback so it can store the user id, start pay-status reporting to the ad statistics plugin,
 * send a register event and reset the customer-service session before the game sees success.
 * Logout, exit and teardown each send a request through LogOutHandler and then close whichever
 * floating window type OSDataCache records and stop the game clock service. The only state kept
 * here is the static back-press counter that showExitGameDialog uses.
 */
package com.callaren.onegame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.callaren.common.plugin.adstatistics.CommonMrAdSdk;
import com.callaren.oneCore.utils.OneLogger;
import com.callaren.onegame.api.model.CreateRoleModel;
import com.callaren.onegame.api.request.CreateRoleRequest;
import com.callaren.onegame.api.response.CreateRoleResponse;
import com.callaren.onegame.controller.LoginController;
import com.callaren.onegame.controller.PayController;
import com.callaren.onegame.controller.SdkInitController;
import com.callaren.onegame.dataStorage.cache.OSDataCache;
import com.callaren.onegame.dataStorage.manifest.OSMateData;
import com.callaren.onegame.dataStorage.sharedPreference.OSSharedData;
import com.callaren.onegame.dialog.GameExitDialog;
import com.callaren.onegame.floatingWindow.OneFloatingWindowManager;
import com.callaren.onegame.handle.GameClockHandler;
import com.callaren.onegame.handle.LogOutHandler;
import com.callaren.onegame.utils.AppUtils;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.handler.MrPayOrderStatusHandler;
import com.callaren.sdk.handler.MrUserInfoDbHelper;
import com.callaren.sdk.plugin.MrQiyuSdk;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.windowmanager.FloatingWindowManager;

public class OneSdk {
    /**
     * Counts back presses since the exit dialog last opened. It is static, so every caller shares
     * it, and it lives only in process memory. It is reset to 0 only when the dialog is shown.
     */
    private static int currentOpenExitDialogNum = 0;

    /**
     * 初始化
     */
    public static void init(Activity activity, MrInitEntity mrInitEntity, final MrCallback<Void> callBack) {
        // A new controller is built on each call, so no controller state is kept between calls
        // here.
        SdkInitController sdkInitController = new SdkInitController(activity);
        sdkInitController.init(mrInitEntity, callBack);
    }

    /**
     * 登录
     */
    public static void login(final Activity activity, final MrCallback<ResponseLoginData> callback) {
        LoginController loginController = new LoginController(activity);
        // The caller's callback is wrapped so the login side effects below run before the game is
        // told of success. A failure is passed straight through, and none of those side effects
        // run.
        loginController.loginInit(new MrCallback<ResponseLoginData>() {
            @Override
            public void onFail(MrError error) {
                callback.onFail(error);
            }

            @Override
            public void onSuccess(ResponseLoginData loginData) {
                String userId = loginData.getUid();
                // An empty uid is not stored, but the steps below still run with it, including
                // setUserUniqueID and the comparison against the customer-service user id.
                if (!TextUtils.isEmpty(userId)) {
                    //将用户id存放到缓存中
                    OSSharedData.setOneLoginUserid(activity, userId);
                }
                //上报支付状态
                MrPayOrderStatusHandler.getInstance(activity).setMrCallback(new MrCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        OneLogger.e("CoreAggregation", "CommonLoginCallBack  支付上报成功:" + s, "dangerous");
                        CommonMrAdSdk.getInstance().payEvent(activity, s);
                    }

                    @Override
                    public void onFail(MrError error) {
                        OneLogger.e("CoreAggregation", "CommonLoginCallBack  查询订单支付失败->不上报", "dangerous");
                    }
                });
                // The callback is set before work() so that the result of the order-status check
                // reaches payEvent in the ad plugin. A failed query is only logged and nothing is
                // reported.
                MrPayOrderStatusHandler.getInstance(activity).work();
                CommonMrAdSdk.getInstance().setUserUniqueID(userId);
                // Only a newly registered account triggers registerEvent. A returning user sends
                // no register event.
                boolean registerFlag = loginData.isNew();
                if (registerFlag) {
                    CommonMrAdSdk.getInstance().registerEvent(activity);
                }
                // When customer service is enabled and a different, non-empty user id is stored
                // for it, that session is logged out so it does not stay tied to the previous
                // account. An empty stored id skips the logout.
                String qiyuLoginUserId = OSSharedData.getQiyuLoginUserId(activity);//七鱼登录时用户名
                if (OSDataCache.getIsShowCustomer() == 1) {
                    if (!TextUtils.isEmpty(qiyuLoginUserId) && !qiyuLoginUserId.equals(userId)) {
                        MrQiyuSdk.getInstance().logout(activity);
                    }
                }
                // Success reaches the game only after every step above has been started.
                callback.onSuccess(loginData);
            }
        });
    }

    /**
     * 注销
     */
    public static void logOut(final Context activity, final MrCallback<Void> callback) {
        // The second argument is 1 here, and 0 in the exit-dialog and onDestroy paths.
        LogOutHandler.requestLogOut(activity, 1, new MrCallback<ResponseData>() {
            @Override
            public void onFail(MrError error) {
                System.out.println("退出异常：" + error);
                // A refused request (an expired token, a cancelled account, no network) still
                // logs out on this device.
                onSuccess(null);
            }

            @Override
            public void onSuccess(ResponseData responseData) {
                // This also runs from onFail with a null responseData, which is never read.
                // Floating type 1 means FloatingWindowManager and 0 means
                // OneFloatingWindowManager, as recorded by showFloatingWindow. Any other value
                // closes neither window.
                DataCacheHandler.userLogoutSuccess();
                if (DataCacheHandler.isFloatOpen()) {
                    if (OSDataCache.getFloatingType() == 1) {
                        FloatingWindowManager.finish(activity);
                    }
                    if (OSDataCache.getFloatingType() == 0) {
                        OneFloatingWindowManager.finish(activity);
                    }
                }
                //清除登录token
                MrLoginTokenUtil.clearToken(activity);
                //游戏退出时，停止游戏计时服务
                GameClockHandler.stopService(OSDataCache.getGameClockActivity());
                // The cached role is dropped at logout; sendRoleCreateData is where it is set
                // again.
                DataCacheHandler.setRoleEntity(null);
                //退出七鱼登录
                if (OSDataCache.getIsShowCustomer() == 1) {
                    MrQiyuSdk.getInstance().logout(activity);
                }
                // Success is reported once the request has ended and the cleanup above is done.
                callback.onSuccess(null);
            }
        });
    }

    /**
     * 支付
     */
    public static void pay(final Activity activity, MrPayEntity mrPayEntity, MrCallback<Void> callback) {
        PayController payController = new PayController(activity);
        payController.payInit(mrPayEntity, callback);
    }

    /**
     * 角色信息上报
     */
    public static void sendRoleCreateData(final Activity activity, MrRoleEntity mrRoleEntity) {
        // Set before the request is built so the report goes out as a role creation, for the current user.
        mrRoleEntity.setType("create");
        // The user id comes from SharedPreferenceUtil, not from the OSSharedData value that login
        // writes.
        mrRoleEntity.setUserid(SharedPreferenceUtil.getUserId(activity));
        CreateRoleRequest createRoleRequest = new CreateRoleRequest(activity, mrRoleEntity);
        // A null presenter is passed. Both callbacks are empty, so a failed report is neither
        // retried nor passed back to the game.
        CreateRoleModel createRoleModel = new CreateRoleModel(null, createRoleRequest, new MrCallback<CreateRoleResponse>() {
            @Override
            public void onSuccess(CreateRoleResponse createRoleResponse) {
            }

            @Override
            public void onFail(MrError mrError) {
            }
        });
        createRoleModel.executeTask();
        // The role is cached and written to the local database whatever happens to the report,
        // because the callbacks above do nothing with the result.
        DataCacheHandler.setRoleEntity(mrRoleEntity);
        MrUserInfoDbHelper dbHelper = new MrUserInfoDbHelper(activity);
        dbHelper.insertRoleEntity(mrRoleEntity);
    }

    /**
     * 显示退出游戏框
     */
    public static void showExitGameDialog(final Activity activity) {
        // The threshold comes from manifest metadata, and parseInt throws NumberFormatException if
        // it is not an integer. With a threshold of 2, the first press makes the counter 1 and
        // shows the toast; the second makes it 2, which matches, so the dialog opens and the
        // counter returns to 0. A threshold of 1 opens the dialog on every press, and one of 0 or
        // less never matches.
        int compareShowExitDialogNum = Integer.parseInt(OSMateData.getShowExitDialogNum(activity));
        currentOpenExitDialogNum++;
        boolean showExit = compareShowExitDialogNum == currentOpenExitDialogNum;
        if (showExit) {
            // The counter is reset before the dialog opens, so the next round of presses starts
            // counting from zero.
            currentOpenExitDialogNum = 0;
            GameExitDialog gameExitDialog = new GameExitDialog(activity, new MrCallback() {
                @Override
                public void onSuccess(Object o) {
                    //退出游戏，自动发起注销请求
                    if (OSDataCache.getIsUserLogin().equals(Boolean.TRUE)) {
                        // Only a logged-in user gets a logout request. The request is not awaited,
                        // because exitGameProcess below runs straight after it starts.
                        LogOutHandler.requestLogOut(activity, 0, new MrCallback<ResponseData>() {
                            @Override
                            public void onFail(MrError error) {

                            }

                            @Override
                            public void onSuccess(ResponseData responseData) {
                                //游戏退出时，停止游戏计时服务
                                GameClockHandler.stopService(OSDataCache.getGameClockActivity());
                            }
                        });
                    }
                    AppUtils.exitGameProcess(activity);
                }

                @Override
                public void onFail(MrError mrError) {
                }
            });
            gameExitDialog.show();
        } else {
            // Shown on every press that has not yet reached the threshold.
            Toast.makeText(activity, "再一次返回将退出游戏", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示悬浮窗
     */
    public static void showFloatingWindow(Activity activity) {
        //先判断显示老版还是新版
        if (OSDataCache.getWebViewUrl().equals("")) {
            // An empty web view URL selects the older FloatingWindowManager and records type 1.
            // Any other URL selects OneFloatingWindowManager and records type 0. Logout and
            // onDestroy read that type to decide which window to close.
            OneLogger.d("OneSdk", "MrSDK 旧 showFloatingWindow DataCacheHandler.isFloatOpen():" + DataCacheHandler.isFloatOpen(), "safe");
            //老版
            try {
                OneLogger.d("OneSdk", "窗口显示:" + DataCacheHandler.getLoginFlag(), "safe");
                if (DataCacheHandler.isFloatOpen()) {
                    OSDataCache.setFloatingType(1);
                    FloatingWindowManager.finish(activity);
                    // After finish, the static params and views are cleared so
                    // showSmallWindowAsync builds new ones instead of reusing the earlier ones.
                    FloatingWindowManager.smallWindowParams = null;
                    FloatingWindowManager.bigWindowParams = null;
                    FloatingWindowManager.smallWindowView = null;
                    FloatingWindowManager.bigWindowView = null;
                    FloatingWindowManager.showSmallWindowAsync(activity);
                }
                // This runs even when the floating window is turned off.
                FloatingWindowManager.setBigWindowContentVisible(true);
            } catch (WindowManager.BadTokenException e) {
                // Only BadTokenException is caught in this branch, so any other exception reaches
                // the caller. The newer branch catches every Exception.
                OneLogger.d("OneSdk", "MrSDK 旧 窗口错误" + e, "safe");
            }
        } else {
            //新版的
            OneLogger.d("OneSdk", "MrSDK 新 showFloatingWindow DataCacheHandler.isFloatOpen():" + DataCacheHandler.isFloatOpen(), "safe");
            try {
                if (DataCacheHandler.isFloatOpen()) {
                    OSDataCache.setFloatingType(0);
                    OneFloatingWindowManager.finish(activity);
                    OneFloatingWindowManager.smallWindowParams = null;
                    OneFloatingWindowManager.bigWindowParams = null;
                    OneFloatingWindowManager.smallWindow = null;
                    OneFloatingWindowManager.bigWindow = null;
                    OneFloatingWindowManager.uiThreadCreateSmallWindow(activity);
                }
            } catch (Exception e) {
                OneLogger.d("OneSdk", "MrSDK 新 窗口错误" + e, "safe");
            }
        }
    }

    /**
     * Acts only for a logged-in user. The floating window is closed at once and again if the
     * logout request succeeds; the clock service is stopped only on that success. A failed request
     * does nothing more.
     */
    public static void onDestroy(final Activity activity) {
        if (OSDataCache.getIsUserLogin().equals(Boolean.TRUE)) {
            //关闭悬浮窗
            if (DataCacheHandler.isFloatOpen()) {
                if (OSDataCache.getFloatingType() == 1) {
                    FloatingWindowManager.finish(activity);
                }
                if (OSDataCache.getFloatingType() == 0) {
                    OneFloatingWindowManager.finish(activity);
                }
            }
            LogOutHandler.requestLogOut(activity, 0, new MrCallback<ResponseData>() {
                @Override
                public void onFail(MrError error) {

                }

                @Override
                public void onSuccess(ResponseData responseData) {
                    if (DataCacheHandler.isFloatOpen()) {
                        if (OSDataCache.getFloatingType() == 1) {
                            FloatingWindowManager.finish(activity);
                        }
                        if (OSDataCache.getFloatingType() == 0) {
                            OneFloatingWindowManager.finish(activity);
                        }
                    }
                    //游戏退出时，停止游戏计时服务
                    GameClockHandler.stopService(OSDataCache.getGameClockActivity());
                }
            });
        }
    }

    /**
     * New intents are forwarded to the customer-service SDK only when that feature flag is 1.
     */
    public static void handleIntent(Activity context, Intent intent) {
        if (OSDataCache.getIsShowCustomer() == 1) {
            MrQiyuSdk.getInstance().onNewIntent(intent, context);
        }
    }

}
