// Stand-in for the Bytedance Hume channel reader (com.bytedance.hume.readapk), which cannot be had
// here: it reads no APK and answers the channel it was given (none by default).
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {

    public static String channel = "";

    public static String getChannel(Context context) {
        return channel;
    }
}
