/*
 * Checks that when the first two downloads of a game file fail their MD5 check, the file is
 * fetched again and the saved main.js ends up with the version 2 content.
 */
package com.quavalin.cs;

import static org.junit.Assert.assertEquals;

import com.quavalin.cs.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class InitResourceUpdateTest {
    @Test
    public void aFileFailingItsMd5IsFetchedAgain() throws Exception {
        // Two bad copies; the try after them must succeed.
        Host.start().badFiles = 2;
        MainActivity activity = GameSteps.agree();

        GameSteps.awaitGame(activity);
        File main = new File(activity.getFilesDir(), "preload/https/cdn.game.example/game/main.js");
        assertEquals("// game code, version 2\nconsole.log('game version 2');\n",
                new String(Files.readAllBytes(main.toPath()), StandardCharsets.UTF_8));
    }
}
