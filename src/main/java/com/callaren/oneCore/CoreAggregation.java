/*
 * Routes each game-facing SDK call to an SdkApi from GetOneGameSdkHandler, with one shared
 * instance holding the choices. init asks the server for the init way, maps its status through
 * isExtend to 0 or 1, and initialises that SdkApi, plus the opposite one when unionInit is 1.
 * login and pay each ask for their own way and may pick another SdkApi; the login pick then serves
 * api() for logout, role data, exit dialog, intents and activity results. Lifecycle events go to
 * both initialised SdkApis, and calls handed to InitHandle.runWhenInit run once init is done.
 */
package com.callaren.oneCore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.callaren.common.api.SdkApi;
import com.callaren.common.plugin.adstatistics.CommonMrAdSdk;
import com.callaren.oneCore.api.response.InitWayResponse;
import com.callaren.oneCore.api.response.LoginWayResponse;
import com.callaren.oneCore.api.response.PayWayResponse;
import com.callaren.oneCore.callback.common.CommonInitCallBack;
import com.callaren.oneCore.callback.common.CommonLogOutCallBack;
import com.callaren.oneCore.callback.common.CommonLoginCallBack;
import com.callaren.oneCore.callback.common.CommonPayCallBack;
import com.callaren.oneCore.dataStorage.cache.CoreADataCache;
import com.callaren.oneCore.dataStorage.mate.MateData;
import com.callaren.oneCore.dialog.SplashDialog;
import com.callaren.oneCore.handle.CrashCatchHandler;
import com.callaren.oneCore.handle.GetOneGameSdkHandler;
import com.callaren.oneCore.handle.InitHandle;
import com.callaren.oneCore.handle.InitWayHandler;
import com.callaren.oneCore.handle.LoginWayHandler;
import com.callaren.oneCore.handle.PayWayHandler;
import com.callaren.oneCore.inter.OneCallbackInter;
import com.callaren.oneCore.utils.OneLogger;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.utils.MrLogger;

/**
 * The SDK front behind CommonMrSdk. The server picks which SdkApi serves init, login and pay
 * (getInitWay, getLoginWay, getPayWay); GetOneGameSdkHandler builds it by name.
 */
public class CoreAggregation {

    private static final String TAG = "CoreAggregation";

    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a half-built instance.
     */
    private volatile static CoreAggregation SINGLETON;

    // chosen by the init way; unionApi is the other one, initialised too when unionInit is 1
    private SdkApi initApi;
    private SdkApi unionApi;
    // chosen by the login way; null until the first login
    private SdkApi loginApi;

    private CoreAggregation() {
    }

    /**
     * Checks once without the lock and again inside it, so two threads racing on the first call
     * still create just one instance.
     */
    public static CoreAggregation getInstance() {
        if (SINGLETON == null) {
            synchronized (CoreAggregation.class) {
                if (SINGLETON == null) {
                    SINGLETON = new CoreAggregation();
                }
            }
        }
        return SINGLETON;
    }

    /**
     * Way status 0 is the own SDK and 1 the channel SDK. Anything else (the parsers' 5, or a failed
     * request) follows Mr_PLATFORM: "mrgame" is the own SDK.
     */
    private static int isExtend(Activity act, int status) {
        // Example: status 1 returns 1. Status 5 returns 0 when Mr_PLATFORM is "mrgame" and 1 for
        // any other value.
        if (status == 0 || status == 1) return status;
        return "mrgame".equals(MateData.getMrPlatform(act)) ? 0 : 1;
    }

    /**
     * The SdkApi that serves the user: the login one once there is one, else the init one.
     */
    private SdkApi api() {
        // Once login has run, loginApi wins even if a later pay used another SdkApi, because pay
        // never stores its choice.
        return loginApi != null ? loginApi : initApi;
    }

    /**
     * Every SdkApi that was initialised; either may be null.
     */
    private SdkApi[] apis() {
        // Builds a new two-element array on each call. Callers skip null entries, since unionApi
        // stays null unless union init ran and found an SdkApi.
        return new SdkApi[]{initApi, unionApi};
    }

    public void init(final Activity act, final MrInitEntity entity, final MrCallback<Void> callback) {
        if (entity != null && entity.isDebug()) {
            OneLogger.setDebug(true);
            MrLogger.init(act);
        }
        CrashCatchHandler.getInstance().collectDeviceInfo(act);
        CrashCatchHandler.getInstance().init(act);

        // The splash shows unless the close-splash value is exactly "1". It is dismissed after
        // 3000 ms on the main looper whatever init is doing, so init never waits for it.
        if (!"1".equals(MateData.getCloseSplashDialog(act))) {
            final SplashDialog splashDialog = new SplashDialog(act);
            splashDialog.show();
            new Handler(Looper.getMainLooper()).postDelayed(splashDialog::dismiss, 3000);
        }

        // the name is misleading: it posts /device/getInitWay
        InitWayHandler.requestLoginWay(act, new OneCallbackInter<InitWayResponse>() {
            @Override
            public void onSuccess(InitWayResponse response) {
                OneLogger.d(TAG, "初始化方式:" + response.getStatus() + " unionInit:" + response.getUnionInit(), "safe");
                // The raw status is cached before mapping, so the cache can hold values other than
                // 0 or 1.
                CoreADataCache.setInitWayStatus(response.getStatus());
                // Union init happens only when the server sends exactly 1.
                initSdkApi(act, entity, callback, isExtend(act, response.getStatus()), response.getUnionInit() == 1);
            }

            @Override
            public void onFail(MrError error) {
                OneLogger.e(TAG, "初始化方式获取失败", "safe");
                // A failed request passes status 5, which isExtend never returns as it is. The
                // choice then falls to Mr_PLATFORM, and union init is off.
                initSdkApi(act, entity, callback, isExtend(act, 5), false);
            }
        });
    }

    private void initSdkApi(Activity act, MrInitEntity entity, MrCallback<Void> callback, int isExtend, boolean unionInit) {
        // If nothing is found for this choice, the game's callback fails with -1 and initApi stays
        // null. Later null-checking calls such as logOut then fail too.
        initApi = GetOneGameSdkHandler.getSdkApi(act, isExtend);
        if (initApi == null) {
            OneLogger.e(TAG, "没有可用的SdkApi", "safe");
            callback.onFail(new MrError(-1, "no SdkApi"));
            return;
        }
        // Only the primary init reports to the game through CommonInitCallBack; the union init
        // below only logs its result.
        initApi.init(act, entity, new CommonInitCallBack(act, callback, entity));

        // with Mr_PLATFORM "mrgame" both sides would be MrSDK
        if (unionInit && !"mrgame".equals(MateData.getMrPlatform(act))) {
            // 1 - isExtend turns 0 into 1 and 1 into 0, giving the other SdkApi. If that is null,
            // union init is skipped without a report.
            unionApi = GetOneGameSdkHandler.getSdkApi(act, 1 - isExtend);
            if (unionApi != null) {
                unionApi.init(act, entity, new MrCallback<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        OneLogger.d(TAG, "联合初始化成功", "safe");
                    }

                    @Override
                    public void onFail(MrError error) {
                        OneLogger.e(TAG, "联合初始化失败:" + error, "safe");
                    }
                });
            }
        }
    }

    public void openApp(Activity act) {
        CommonMrAdSdk.getInstance().startApp(act);
    }

    public void login(final Activity act, final MrCallback<ResponseLoginData> callback) {
        // The login-way request itself waits for init through runWhenInit.
        InitHandle.runWhenInit(() -> LoginWayHandler.requestLoginWay(act, new OneCallbackInter<LoginWayResponse>() {
            @Override
            public void onSuccess(LoginWayResponse response) {
                CoreADataCache.setLoginWayStatus(response.getStatus());
                // The login way is asked for again on every login, so a second login can switch
                // loginApi to a different SdkApi.
                loginWithUI(act, GetOneGameSdkHandler.getSdkApi(act, isExtend(act, response.getStatus())), callback);
            }

            @Override
            public void onFail(MrError error) {
                // If the login-way request fails, login stays on the SdkApi chosen at init.
                loginWithUI(act, initApi, callback);
            }
        }));
    }

    private void loginWithUI(Activity act, SdkApi api, MrCallback<ResponseLoginData> callback) {
        // A null pick falls back to initApi. The result becomes loginApi, which api() prefers for
        // all later calls.
        loginApi = api != null ? api : initApi;
        loginApi.loginWithUI(act, new CommonLoginCallBack(act, callback));
    }

    public void logOut(final Context ctx, final MrCallback<Void> callback) {
        // Uses the login SdkApi, or the init one if no login has happened yet.
        SdkApi api = api();
        if (api == null) {
            callback.onFail(new MrError(-1, "no SdkApi"));
            return;
        }
        api.logOut(ctx, new MrCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                // The cached login state is cleared only after the SdkApi confirms logout; on
                // failure it is left as it was.
                CoreADataCache.setIsLogin(false);
                CoreADataCache.setUserId("");
                callback.onSuccess(null);
            }

            @Override
            public void onFail(MrError error) {
                callback.onFail(error);
            }
        });
    }

    /**
     * Called right after init, before any SdkApi is chosen, so the SdkApis get the listener once
     * init is done.
     */
    public void registerLogout(final Activity act, final MrCallback<Void> callback) {
        // The listener is cached at once, before any SdkApi exists.
        CoreADataCache.setLogoutListener(callback);
        InitHandle.runWhenInit(() -> {
            // Each initialised SdkApi gets its own CommonLogOutCallBack wrapping the same game
            // callback.
            for (SdkApi api : apis()) {
                if (api != null) api.registerLogout(act, new CommonLogOutCallBack(act, callback));
            }
        });
    }

    public void pay(final Activity act, final MrPayEntity entity, final MrCallback<Void> callback) {
        // The pay way is asked for per product and game order. Unlike the role calls below, pay
        // does not wait for init.
        PayWayHandler.requestPayWay(act, entity.getProductid(), entity.getGamecno(), new OneCallbackInter<PayWayResponse>() {
            @Override
            public void onSuccess(PayWayResponse response) {
                // This pick serves this payment only, and api() pays if it is null. It is never
                // stored, so api() is unchanged afterwards.
                SdkApi api = GetOneGameSdkHandler.getSdkApi(act, isExtend(act, response.getStatus()));
                (api != null ? api : api()).pay(act, entity, new CommonPayCallBack(act, callback));
            }

            @Override
            public void onFail(MrError error) {
                // A failed pay-way request pays through api(), that is the login or else the init
                // SdkApi.
                api().pay(act, entity, new CommonPayCallBack(act, callback));
            }
        });
    }

    public void sendRoleCreateData(final Activity act, final MrRoleEntity role) {
        // api() is evaluated inside the task, so role data goes to whichever SdkApi is current
        // when the task runs, not when this method was called.
        InitHandle.runWhenInit(() -> api().sendRoleCreateData(act, role));
    }

    public void sendRoleLoginData(final Activity act, final MrRoleEntity role) {
        InitHandle.runWhenInit(() -> api().sendRoleLoginData(act, role));
    }

    public void sendRoleUpdateData(final Activity act, final MrRoleEntity role) {
        InitHandle.runWhenInit(() -> api().sendRoleUpdateData(act, role));
    }

    public boolean hasExitGameDialog(Activity act) {
        SdkApi api = api();
        // False while no SdkApi has been chosen.
        return api != null && api.hasExitGameDiaolg();
    }

    public void showExitGameDialog(Activity act) {
        SdkApi api = api();
        if (api != null) api.showExitGameDialog(act);
    }

    /**
     * SplashScreenActivity calls this before init, so it waits for init. SdkApi takes the
     * arguments the other way round.
     */
    public void handleIntent(final Intent intent, final Activity act) {
        // As with the role calls, api() is looked up when the task runs.
        InitHandle.runWhenInit(() -> api().handleIntent(act, intent));
    }

    public void onCreate(Activity act) {
        // Lifecycle calls go to initApi and unionApi, not to loginApi. A loginApi that is a
        // different object from both gets none of these events.
        for (SdkApi api : apis()) {
            if (api != null) api.onCreate(act);
        }
    }

    public void onStart(Activity act) {
        for (SdkApi api : apis()) {
            if (api != null) api.onStart(act);
        }
    }

    public void onResume(Activity act) {
        // The ad SDK hears only resume and pause, and hears them before the SdkApis.
        CommonMrAdSdk.getInstance().onResume(act);
        for (SdkApi api : apis()) {
            if (api != null) api.onResume(act);
        }
    }

    public void onPause(Activity act) {
        CommonMrAdSdk.getInstance().onPause(act);
        for (SdkApi api : apis()) {
            if (api != null) api.onPause(act);
        }
    }

    public void onStop(Activity act) {
        for (SdkApi api : apis()) {
            if (api != null) api.onStop(act);
        }
    }

    public void onDestroy(Activity act) {
        for (SdkApi api : apis()) {
            if (api != null) api.onDestroy(act);
        }
    }

    public void onRestart(Activity act) {
        for (SdkApi api : apis()) {
            if (api != null) api.onRestart(act);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity act) {
        SdkApi api = api();
        // Only api() receives activity results; the union SdkApi does not.
        if (api != null) api.onActivityResult(requestCode, resultCode, data);
    }
}
