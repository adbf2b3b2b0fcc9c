package com.quavalin.cs;

import static org.junit.Assert.assertTrue;

import com.quavalin.cs.host.Host;
import com.quavalin.cs.host.Screen;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.robolectric.Robolectric;

/** The game's side of the bridge for the Bridge tests: a first start up to the running engine, calls and replies. */
final class BridgeGame {
    private BridgeGame() {
    }

    /** Starts the app as a first start does (agreement, permission note) and waits until the engine runs the game. */
    static MainActivity start() {
        Host.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Screen.until(() -> Screen.tap("one_xm_ysxy_box_agree"), 30));
        assertTrue(Screen.until(() -> Screen.tap("one_auth_item_box_agree"), 30));
        assertTrue(Screen.until(() -> Screen.js(activity, "enterGame", ""), 60));
        return activity;
    }

    /** The game calls name with msg; the value of the first call named reply made to the game after it. */
    static String call(MainActivity activity, String name, String msg, String reply) {
        int from = EgretNativeAndroid.CALLS.size();
        assertTrue(name, Screen.js(activity, name, msg));
        String[] value = new String[1];
        assertTrue(name + " -> " + reply, Screen.until(() -> (value[0] = reply(from, reply)) != null, 10));
        return value[0];
    }

    /** The value of the first call named reply made to the game from index from on, or null. */
    static String reply(int from, String reply) {
        synchronized (EgretNativeAndroid.CALLS) {
            for (String call : EgretNativeAndroid.CALLS.subList(from, EgretNativeAndroid.CALLS.size())) {
                if (call.startsWith(reply + " ")) {
                    return call.substring(reply.length() + 1);
                }
            }
        }
        return null;
    }
}
