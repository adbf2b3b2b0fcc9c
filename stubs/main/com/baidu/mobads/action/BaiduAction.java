// Stand-in for the Baidu conversion SDK (com.baidu.mobads.action), which cannot be had here: it keeps
// what it is told and does nothing else. Only the members the app calls are present.
package com.baidu.mobads.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BaiduAction {

    public static long userActionSetId;
    public static String appSecretKey;
    public static boolean printLog;
    public static String oaid;
    public static int activateInterval;
    public static int privacyStatus;
    public static boolean marketReferrer;
    public static boolean miitDisabled;
    /** Each logged action: its type, then its JSON when one was given. */
    public static final List<String> actions = new ArrayList<>();

    public static void init(Context context, long setId, String secretKey) {
        userActionSetId = setId;
        appSecretKey = secretKey;
    }

    public static void setPrintLog(boolean enable) {
        printLog = enable;
    }

    public static void setOaid(String id) {
        oaid = id;
    }

    public static void setActivateInterval(Context context, int days) {
        activateInterval = days;
    }

    public static void setPrivacyStatus(int status) {
        privacyStatus = status;
    }

    public static void enableMarketReferrer(boolean enable) {
        marketReferrer = enable;
    }

    public static void disenableMiit(boolean disable) {
        miitDisabled = disable;
    }

    public static void logAction(String type) {
        actions.add(type);
    }

    public static void logAction(String type, JSONObject params) {
        actions.add(type + " " + params);
    }
}
