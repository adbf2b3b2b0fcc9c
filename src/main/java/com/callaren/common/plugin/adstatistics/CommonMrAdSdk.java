/*
 * Picks one ad-statistics backend at run time and routes calls to it. init reads an SDK name from
 * MateData, loads the class of that name from this package by reflection, and keeps the instance.
 * Each event method returns early unless init loaded a backend, so calls made before init, or with
 * no name configured, are dropped without notice. getChannel works separately and loads a new
 * instance on each call. The shared object is obtained through getInstance.
 */
package com.callaren.common.plugin.adstatistics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.callaren.common.api.AdApi;
import com.callaren.oneCore.dataStorage.mate.MateData;
import com.callaren.oneCore.utils.OneLogger;

public class CommonMrAdSdk {
    private static final String MRGDTACTIONSDK = "MrGDTActionSDK";
    private static final String ADTENCENTSDK = "AdTencentSDK";

    /**
     * Created lazily by getInstance, with a second null check inside the lock so that only one
     * instance is built.
     */
    private static CommonMrAdSdk SINGLETON = null;
    /**
     * init sets this to whether a backend was loaded, and every forwarding method checks it before
     * touching adApi.
     */
    private boolean isInit;
    private AdApi adApi;

    private CommonMrAdSdk() {
    }

    @SuppressWarnings("unchecked")
    private <T extends AdApi> T getAdApi(String adSdkName) {
        // 定义类对象
        Class<?> objectClass = null;
        AdApi mAdApi = null;

        // 拼接包名和类名
        String className = "com.callaren.common.plugin.adstatistics." + adSdkName;
        try {
            objectClass = Class.forName(className);
            // newInstance needs an accessible no-argument constructor; the backends here declare
            // none, so the default one is used.
            mAdApi = (AdApi) objectClass.newInstance();
        } catch (ClassNotFoundException e) {
            OneLogger.d("CoreAggregation", "CommonMrAdSdk ClassNotFoundException:" + e.getMessage(), "safe");
        } catch (IllegalAccessException e) {
            OneLogger.d("CoreAggregation", "CommonMrAdSdk IllegalAccessException:" + e.getMessage(), "safe");
        } catch (InstantiationException e) {
            OneLogger.d("CoreAggregation", "CommonMrAdSdk InstantiationException:" + e.getMessage(), "safe");
        }

        // If the class loaded but instantiation failed, mAdApi is still null, so null comes back
        // in both failure cases.
        if (objectClass == null) {
            return null;
        } else {
            return (T) mAdApi;
        }
    }

    public static CommonMrAdSdk getInstance() {
        if (SINGLETON == null) {
            synchronized (CommonMrAdSdk.class) {
                if (SINGLETON == null) {
                    SINGLETON = new CommonMrAdSdk();
                }
            }
        }
        return SINGLETON;
    }

    public void init(Context context) {
        String mrAdSdkName = MateData.getMrAdSdkName(context);
        // With no name configured, forwarding stops, but any adApi from an earlier init stays
        // assigned.
        if (TextUtils.isEmpty(mrAdSdkName)) {
            isInit = false;
            return;
        }
        adApi = getAdApi(mrAdSdkName);
        // The backend's own init runs only while isInit is false. A repeat call after success
        // replaces adApi with a new instance and does not initialize it.
        if (adApi != null && !isInit) {
            adApi.init(context);
        }
        isInit = adApi != null;
    }

    public void onResume(Activity activity) {
        if (!isInit) {
            return;
        }
        adApi.onResume(activity);
    }

    public void onPause(Activity activity) {
        if (!isInit) {
            return;
        }
        adApi.onPause(activity);
    }

    public void registerEvent(Activity activity) {
        if (!isInit) {
            return;
        }
        adApi.registerEvent(activity);
    }

    public void payEvent(Activity activity, String dataJson) {
        if (!isInit) {
            return;
        }
        adApi.payEvent(activity, dataJson);

    }

    public void activateApp(Activity activity) {
        if (!isInit) {
            return;
        }
        adApi.activateApp(activity);
    }

    public void startApp(Activity activity) {
        if (!isInit) {
            return;
        }
        adApi.startApp(activity);
    }

    public void setUserUniqueID(String userId) {
        if (!isInit) {
            return;
        }
        adApi.setUserUniqueID(userId);
    }

    /**
     * Does not depend on isInit. It loads a fresh instance on every call without storing it in adApi.
     */
    public String getChannel(Context context) {
        String mrAdSdkName = MateData.getMrAdSdkName(context);
        if (TextUtils.isEmpty(mrAdSdkName)) {
            return "";
        }
        AdApi channelApi = getAdApi(mrAdSdkName);
        // An empty string is returned when the class cannot be loaded, the same result as when no
        // name is configured.
        return channelApi == null ? "" : channelApi.getChannel(context);
    }
}
