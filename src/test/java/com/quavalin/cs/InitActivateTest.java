/*
 * Checks that a refused activation does not stop start-up: with the host set to fail activation,
 * the agreement is accepted and the game still runs. The activation flag is still kept as "1".
 */
package com.quavalin.cs;

import static org.junit.Assert.assertEquals;

import com.callaren.oneCore.dataStorage.sharedPreference.OneSharedData;
import com.quavalin.cs.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitActivateTest {
    @Test
    public void aRefusedActivationIsLoggedAndInitGoesOn() {
        // Host.start() returns the host's settings; activateFails makes it refuse the activation
        // request.
        Host.start().activateFails = true;
        MainActivity activity = GameSteps.agree();

        // Only the agreement is accepted here, yet the game must still reach its init-data
        // request.
        GameSteps.awaitGame(activity);
        // Activation is reported once per install, whatever the answer.
        assertEquals("1", OneSharedData.getActivate(activity));
    }
}
