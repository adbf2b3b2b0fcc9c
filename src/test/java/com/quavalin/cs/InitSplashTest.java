package com.quavalin.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.callaren.common.activity.SplashScreenActivity;
import com.quavalin.cs.host.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InitSplashTest {
    @Test
    public void theSplashStartsTheActivityNamedInItsMetaDataAfterThreeSeconds() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // mr_splash_layout: the app's name in the middle.
        assertTrue(Screen.text().contains("\"" + splash.getString(splash.getApplicationInfo().labelRes) + "\""));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        assertTrue(Screen.until(splash::isFinishing, 5));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
