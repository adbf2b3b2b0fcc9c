package com.quavalin.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.callaren.oneCore.dataStorage.sharedPreference.OneSharedData;
import com.quavalin.cs.host.Host;
import com.quavalin.cs.host.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitActivateTest {
    @Test
    public void aRefusedActivationIsLoggedAndInitGoesOn() {
        Host.start().activateFails = true;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Screen.until(() -> Screen.top().endsWith("AgreementDialog"), 60));
        Screen.tap("one_xm_ysxy_box_agree");

        assertTrue(Screen.until(() -> Screen.js(activity, "getInitJSData", ""), 60));
        // Activation is reported once per install, whatever the answer.
        assertEquals("1", OneSharedData.getActivate(activity));
    }
}
