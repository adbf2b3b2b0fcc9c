package com.quavalin.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.callaren.common.activity.SplashScreenActivity;
import com.quavalin.cs.host.Host;
import com.quavalin.cs.host.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InitSplashTest {
    @Test
    public void theLaunchIntentShowsTheSplashWhichStartsTheLoadingScreenAfterThreeSeconds() {
        Host.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashScreenActivity> first = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup();
        SplashScreenActivity splash = first.get();
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());
        // mr_splash_layout: the app's name in the middle.
        assertTrue(Screen.text().contains("\"" + splash.getString(splash.getApplicationInfo().labelRes) + "\""));
        // A second copy started while the first is alive finishes at once and starts nothing.
        assertTrue(Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get().isFinishing());
        assertNull(shadowOf(app).peekNextStartedActivity());

        assertTrue(Screen.until(splash::isFinishing, 5));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Launched again after the splash is gone, the process still alive: a new splash starts the loading screen.
        first.destroy();
        SplashScreenActivity again = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        assertTrue(Screen.until(again::isFinishing, 5));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The loading screen; CoreAggregation asks the init way, gets MrSDK through GetOneGameSdkHandler, and OneSdk's
        // init controller shows the first-run agreement.
        Robolectric.buildActivity(MainActivity.class, next).setup();
        assertEquals("检查版本信息中", GameSteps.text("progressText"));
        assertEquals(View.VISIBLE, Screen.find("progressBar").getVisibility());
        assertTrue(Screen.until(() -> Screen.top().endsWith("AgreementDialog"), 20));
    }
}
