/*
 * Picks and builds the OAID SDK wrapper named by the app's meta-data version, through one lazily
 * created shared instance. The version is read with its one-character prefix dropped.
 */
package com.callaren.oneCore.plugin.oaid;

import android.app.Activity;
import android.util.Log;

import com.callaren.oneCore.inter.OaIdSdkInter;
import com.callaren.oneCore.utils.MetaDataUtils;
import com.callaren.sdk.utils.MrLogger;

public class OaIdPlugin {

    private static OaIdPlugin SINGLETON = null;

    private OaIdPlugin() {
    }

    /**
     * Double-checked locking: only the first caller that finds the field null creates the
     * instance.
     */
    public static OaIdPlugin getInstance() {
        if (SINGLETON == null) {
            synchronized (OaIdPlugin.class) {
                if (SINGLETON == null) {
                    SINGLETON = new OaIdPlugin();
                }
            }
        }
        return SINGLETON;
    }

    @SuppressWarnings({"unchecked"})
    public <T extends OaIdSdkInter> T getOaIdSdk(Activity activity) {
        // className stays "" for any other version, for example when the key is missing.
        String version = MetaDataUtils.getMetadataByName(activity, "One_OaId_Version"), className = "";
        Class<T> classT = null;

        // 根据清单中配置的版本选择对应的OaId实现类
        if ("1.0.13".equals(version)) {
            className = "com.callaren.oneCore.plugin.oaid.OaId1013Sdk";
        } else if ("1.0.25".equals(version)) {
            className = "com.callaren.oneCore.plugin.oaid.OaId1025Sdk";
        }

        Log.d("测试", "测试" + className);
        OaIdSdkInter oaIdSdkObj = null;
        try {
            // With an empty name Class.forName throws ClassNotFoundException, which is only
            // logged, so an unknown version yields null and the caller has to check for it.
            classT = (Class<T>) Class.forName(className);
            oaIdSdkObj = classT.newInstance();
        } catch (ClassNotFoundException e) {
            MrLogger.d(e.getMessage());
        } catch (IllegalAccessException e) {
            MrLogger.d(e.getMessage());
        } catch (InstantiationException e) {
            MrLogger.d(e.getMessage());
        }
        if (classT==null) {
            return null;
        }
        return (T)oaIdSdkObj;
    }
}
