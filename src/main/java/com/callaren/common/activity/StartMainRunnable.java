/*
 * Delayed task posted by the splash screen; running it launches the main activity and finishes the
 * splash.
 */
package com.callaren.common.activity;

class StartMainRunnable implements Runnable {
    final SplashScreenActivity activity;

    StartMainRunnable(SplashScreenActivity sa) {
        this.activity = sa;
    }

    public void run() {
        this.activity.startRealMainAndKillSelf();
    }
}
