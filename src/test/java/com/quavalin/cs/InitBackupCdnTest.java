/*
 * Checks that when the primary CDN host cannot be resolved, the game still reaches its updated
 * code: the host is marked unresolved before the first-run agreement is accepted, and the
 * downloaded main.js must then hold the version 2 text.
 */
package com.quavalin.cs;

import static org.junit.Assert.assertEquals;

import com.quavalin.cs.host.Host;
import com.quavalin.cs.host.Routing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class InitBackupCdnTest {
    @Test
    public void aCdnThatDoesNotResolveGivesWayToTheBackupCdn() throws Exception {
        Host.start();
        // Added before the activity is built, so the host is already unresolved when init makes
        // its first request.
        Routing.UNRESOLVED.add("cdn.game.example");
        MainActivity activity = GameSteps.agree();

        // Both the version file and the changed game file come from the backup CDN.
        GameSteps.awaitGame(activity);
        File main = new File(activity.getFilesDir(), "preload/https/cdn.game.example/game/main.js");
        assertEquals("// game code, version 2\nconsole.log('game version 2');\n",
                new String(Files.readAllBytes(main.toPath()), StandardCharsets.UTF_8));
    }
}
