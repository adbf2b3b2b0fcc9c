/*
 * Checks that the ad-report plugin named in the app's meta-data starts only after the agreement.
 * It must read its key and channel from meta-data and report activateApp and then startApp.
 * Tracking is a recording plugin whose static fields show what the app passed to it.
 */
package com.quavalin.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.quavalin.cs.host.Host;
import com.quavalin.cs.host.Screen;
import com.reyun.tracking.sdk.Tracking;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InitAdReportTest {
    @Test
    public void theNamedPluginStartsAfterTheAgreementAndIsToldActivateAndStart() {
        // The meta-data is written into the installed package info before MainActivity starts, so
        // the app reads these values on start.
        Bundle meta = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
        meta.putString("Mr_ADSDK_NAME", "_ReYunActionSDK");
        // The values carry a leading "_", which the app strips: "_key7" arrives as "key7" and
        // "_ch9" as "ch9".
        meta.putString("REYUN_APP_KEY", "_key7");
        meta.putString("REYUN_CHANNEL_ID", "_ch9");
        Host.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Screen.until(() -> Screen.top().endsWith("AgreementDialog"), 60));
        // While the agreement is still showing, the plugin has not been initialised.
        assertNull(Tracking.appKey);

        Screen.tap("one_xm_ysxy_box_agree");
        GameSteps.awaitGame(activity);
        assertEquals("key7", Tracking.appKey);
        assertEquals("ch9", Tracking.channelId);
        // Activation is reported before start, and each event is reported exactly once.
        assertEquals(Arrays.asList("activateApp", "startApp"), Tracking.events);
    }
}
