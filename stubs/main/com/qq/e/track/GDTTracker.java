// Stand-in for the Tencent GDT tracker (com.qq.e.track), which cannot be had here: it keeps what it
// is told and does nothing else. Only the members the app calls are present.
package com.qq.e.track;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GDTTracker {

    public static String appChannel;
    public static boolean activated;
    /** The name of each logged event. */
    public static final List<String> events = new ArrayList<>();

    public static void init(Context context, String channel) {
        appChannel = channel;
    }

    public static void logEvent(Context context, String event) {
        events.add(event);
    }

    public static void activateApp(Context context) {
        activated = true;
    }
}
