/*
 * Checks the resource bridge calls against the host's version-2 CDN content. getFileMD5 and
 * preload fetch a single file on demand into files/preload, while preload "on" runs the background
 * download and reports progress and each file as it lands. getRemoteResVersion reads the remote
 * version, and setBaseVersion pins a version for the next start, which cleanup removes together
 * with the downloads. Waits poll EgretNativeAndroid.CALLS and the file system, because the
 * downloads finish after the js calls return.
 */
package com.quavalin.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quavalin.cs.host.Host;
import com.quavalin.cs.host.Screen;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BridgeResourcesTest {
    // The CDN stand-in's version 2 adds resource/news.txt, which is not needed to start: the game loads it on demand.
    private static final String NEWS = "resource/news.txt";
    /**
     * The expected digest is computed from the content version 2 serves, so a match proves the
     * downloaded bytes.
     */
    private static final String NEWS_MD5 = utils.md5("Version 2 adds this news file.\n");

    @Test
    public void theGameLoadsResourcesOnDemandAndInTheBackground() {
        MainActivity activity = GameSteps.firstStart();
        // Downloads are stored under files/preload, followed by the scheme, host and path of the
        // CDN address.
        File news = new File(activity.getFilesDir(), "preload/https/cdn.game.example/game/" + NEWS);

        // Before the file is downloaded, getFileMD5 answers the literal string "null".
        assertEquals("null", GameSteps.call(activity, "getFileMD5", NEWS, "onFileMD5"));
        // A file that ships with the app (in locales) is not fetched again.
        Screen.js(activity, "preload", "[\"resource/config.json\",\"" + NEWS + "\"]");
        assertTrue(Screen.until(news::isFile, 10));
        // config.json ships with the app, so preload must not write it next to the news file.
        assertFalse(new File(news.getParentFile(), "config.json").exists());
        assertEquals(NEWS_MD5, GameSteps.call(activity, "getFileMD5", NEWS, "onFileMD5"));

        // The background preload: progress as "bytes:total", each file when it lands, "" at the end.
        int from = EgretNativeAndroid.CALLS.size();
        // The first preloadProgress value is "bytes:total": digits, a colon, optional spaces and
        // digits.
        assertTrue(GameSteps.call(activity, "preload", "on", "preloadProgress").matches("\\d+: *\\d+"));
        // A preloadComplete with an empty name marks the end of the background preload.
        assertTrue(Screen.until(() -> EgretNativeAndroid.CALLS.contains("preloadComplete "), 10));
        assertTrue(EgretNativeAndroid.CALLS.subList(from, EgretNativeAndroid.CALLS.size())
                .contains("preloadComplete " + NEWS));
        // Once the background preload is over, "on" reports it over at once.
        assertEquals("", GameSteps.call(activity, "preload", "on", "preloadComplete"));

        assertEquals("2", GameSteps.call(activity, "getRemoteResVersion", "", "onGetRemoteResVersion"));
    }

    @Test
    public void anUnreadableConfigAnswersVersionZero() {
        MainActivity activity = GameSteps.firstStart();
        // With the config address unreachable, getRemoteResVersion answers "0" instead of failing.
        MainActivity.initUrl = "https://config.unreachable.test/api/getjsconf";
        assertEquals("0", GameSteps.call(activity, "getRemoteResVersion", "", "onGetRemoteResVersion"));
    }

    @Test
    public void aPinnedBaseVersionIsTheOneTheNextStartUsesAndCleanupRemovesTheDownloads() throws Exception {
        MainActivity activity = GameSteps.firstStart();
        // Screen.turn() lets the stored baseVersion be written before a second MainActivity starts
        // and reads it.
        Screen.js(activity, "setBaseVersion", "1");
        Screen.turn();

        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        GameSteps.awaitGame(next);
        String init = GameSteps.call(next, "getInitJSData", "", "onInitJSData");
        // The second part (index 1) of the init data carries the pinned baseVersion.
        assertEquals(1, new JSONObject(init.split("\\|\\|\\|")[1]).getInt("baseVersion"));

        int exits = Host.exits();
        File preload = new File(next.getFilesDir(), "preload");
        assertTrue(preload.isDirectory());
        Screen.js(next, "cleanup", "");
        // cleanup ends with an exit, so the test waits for the exit count before checking that the
        // preload folder and the "gm" baseVersion entry are gone.
        assertTrue(Screen.until(() -> Host.exits() > exits, 5));
        assertFalse(preload.exists());
        assertNull(next.getSharedPreferences("gm", 0).getAll().get("baseVersion"));
    }
}
