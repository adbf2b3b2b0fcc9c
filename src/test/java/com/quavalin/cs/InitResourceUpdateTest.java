package com.quavalin.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.quavalin.cs.host.Host;
import com.quavalin.cs.host.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class InitResourceUpdateTest {
    @Test
    public void aFileFailingItsMd5IsFetchedAgain() throws Exception {
        Host.start().badFiles = 2;
        MainActivity activity = start();

        assertTrue(Screen.until(() -> Screen.js(activity, "getInitJSData", ""), 60));
        File main = new File(activity.getFilesDir(), "preload/https/cdn.game.example/game/main.js");
        assertEquals("// game code, version 2\nconsole.log('game version 2');\n",
                new String(Files.readAllBytes(main.toPath()), StandardCharsets.UTF_8));
    }

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Screen.until(() -> Screen.top().endsWith("AgreementDialog"), 60));
        Screen.tap("one_xm_ysxy_box_agree");
        return activity;
    }
}
