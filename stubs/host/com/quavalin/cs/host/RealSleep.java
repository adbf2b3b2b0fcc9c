// Stands in for Android's SystemClock.sleep on the host. Robolectric's own moves its clock on at once and returns, so
// a thread that polls with it (the SDK's pay-order follow-up, MrPayOrderStatusHandler) spins without pause, floods the
// server and pushes the main looper's clock hours ahead. Here the calling thread waits that long in real time, as on a
// device, while Screen.turn moves the looper's clock with real time. Used with @Config(shadows = RealSleep.class).
package com.quavalin.cs.host;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class RealSleep extends ShadowPausedSystemClock {
    @Implementation
    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
