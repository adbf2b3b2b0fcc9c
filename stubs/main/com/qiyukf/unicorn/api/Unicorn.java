// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), which cannot be had here: it keeps
// what it is told and does nothing else. Only the members the app calls are present.
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {

    public static String appKey;
    public static YSFOptions options;
    public static UnicornImageLoader imageLoader;
    public static YSFUserInfo userInfo;
    public static String serviceTitle;
    public static ConsultSource consultSource;

    public static void init(Context context, String key, YSFOptions ysfOptions, UnicornImageLoader loader) {
        appKey = key;
        options = ysfOptions;
        imageLoader = loader;
    }

    public static void setUserInfo(YSFUserInfo info) {
        userInfo = info;
    }

    /** Keeps the user and answers success at once. */
    public static void setUserInfo(YSFUserInfo info, RequestCallback<Void> callback) {
        userInfo = info;
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    /** Keeps the title and source of the last service screen asked for; opens nothing. */
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        serviceTitle = title;
        consultSource = source;
    }
}
