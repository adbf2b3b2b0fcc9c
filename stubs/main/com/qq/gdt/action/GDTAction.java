// Stand-in for the Tencent GDT user-action SDK (com.qq.gdt.action), which cannot be had here: it
// keeps what it is told and does nothing else. Only the members the app calls are present.
package com.qq.gdt.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GDTAction {

    public static String userActionSetId;
    public static String appSecretKey;
    public static boolean started;
    public static String userUniqueId;
    /** Each logged action: its type, then its JSON when one was given. */
    public static final List<String> actions = new ArrayList<>();

    public static void init(Context context, String setId, String secretKey) {
        userActionSetId = setId;
        appSecretKey = secretKey;
    }

    public static void start() {
        started = true;
    }

    public static void logAction(String type) {
        actions.add(type);
    }

    public static void logAction(String type, JSONObject params) {
        actions.add(type + " " + params);
    }

    public static void setUserUniqueId(String id) {
        userUniqueId = id;
    }
}
