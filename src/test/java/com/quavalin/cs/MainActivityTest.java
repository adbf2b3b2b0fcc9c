package com.quavalin.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.quavalin.cs.host.Host;
import com.quavalin.cs.host.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startShowsTheLoadingScreenAndInitReachesTheSdk() {
        Host.start();
        Robolectric.buildActivity(MainActivity.class).setup();

        assertEquals("检查版本信息中", ((TextView) Screen.find("progressText")).getText().toString());
        assertEquals(View.VISIBLE, Screen.find("progressBar").getVisibility());
        // CoreAggregation asks the init way, gets MrSDK through GetOneGameSdkHandler, and OneSdk's init controller
        // shows the first-run agreement.
        assertTrue(Screen.until(() -> Screen.top().endsWith("AgreementDialog"), 20));
    }
}
