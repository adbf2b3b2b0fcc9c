// Stand-in for the PAP conversion SDK (com.xunmeng.pap.action), which cannot be had here: it keeps
// what it is told and does nothing else. Only the members the app calls are present.
package com.xunmeng.pap.action;

import android.content.Context;

public class PAPAction {

    public static String pmId;
    public static String secretKey;
    public static boolean debug;

    public static void init(Context context, String id, String key, boolean isDebug) {
        pmId = id;
        secretKey = key;
        debug = isDebug;
    }
}
