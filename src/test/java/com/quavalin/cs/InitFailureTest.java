/*
 * Checks that when the SDK server refuses device init, the loading activity finishes and the game
 * page never answers getInitJSData, so init data never reaches the game.
 */
package com.quavalin.cs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavalin.cs.host.Host;
import com.quavalin.cs.host.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitFailureTest {
    @Test
    public void aRefusedDeviceInitReachesTheGameWhichCloses() {
        Host.start().initFails = true;
        MainActivity activity = GameSteps.agree();

        assertTrue(Screen.until(activity::isFinishing, 60));
        assertFalse(Screen.js(activity, "getInitJSData", ""));
    }
}
