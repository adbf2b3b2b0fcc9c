/*
 * Checks video playback and the image picker over the bridge. playVideo answers "1" or "0" through
 * onPlayVideoComplete and records on the activity's video helper where the file came from.
 * openGallery starts a system pick. The picked image's bytes come back to the game through
 * onOpenGallery as base64 JSON, and a cancelled pick returns an empty answer. The content resolver
 * is fed a real PNG so that the read, the encoding and the size can be checked end to end.
 */
package com.quavalin.cs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import com.quavalin.cs.host.Screen;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BridgeMediaTest {
    @Test
    public void videosPlayFromTheDownloadsOrTheAppAndAPickedImageComesBack() throws Exception {
        MainActivity activity = GameSteps.firstStart();

        // main.js exists among the downloaded files, so playback succeeds and the helper's
        // sourceType is 1 (downloads).
        assertEquals("1", GameSteps.call(activity, "playVideo", video("main.js"), "onPlayVideoComplete"));
        assertEquals(1, activity.getVidelHelper().sourceType);
        Screen.js(activity, "removeVideo", "");
        Screen.turn();
        // removeVideo clears the helper's url once the posted work has run.
        assertNull(activity.getVidelHelper().url);

        Screen.js(activity, "openGallery", "");
        Screen.turn();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick intent is ACTION_PICK over the external image store.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4×3 PNG is registered as the content of the picked URI, so the app reads real image
        // bytes when the result arrives.
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(activity.getContentResolver())
                .registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // The call count is taken before the result is delivered, so reply() only finds the answer
        // to this pick.
        int from = EgretNativeAndroid.CALLS.size();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        JSONObject image = new JSONObject(GameSteps.reply(from, "onOpenGallery"));
        byte[] file = Base64.decode(image.getString("fileStr"), Base64.DEFAULT);
        // fileStr is the image in base64; fileSize must equal its decoded length, and the first
        // four bytes must be the PNG signature 0x89 'P' 'N' 'G'.
        assertEquals(file.length, image.getInt("fileSize"));
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(file, 4));
    }

    @Test
    public void anAssetVideoPlaysAMissingOneEndsAtOnceAndAnEmptyPickAnswersNothing() {
        MainActivity activity = GameSteps.firstStart();

        String asset = video("ui/loading/loading_bg1.jpg");
        assertEquals("1", GameSteps.call(activity, "playVideo", asset, "onPlayVideoComplete"));
        // A file bundled in the app plays with sourceType 0, and its url gains the "game/" asset
        // prefix.
        assertEquals(0, activity.getVidelHelper().sourceType);
        assertEquals("game/ui/loading/loading_bg1.jpg", activity.getVidelHelper().url);
        // A file found in neither place answers "0" right away.
        assertEquals("0", GameSteps.call(activity, "playVideo", video("video/none.mp4"), "onPlayVideoComplete"));

        Screen.js(activity, "openGallery", "");
        Screen.turn();
        int from = EgretNativeAndroid.CALLS.size();
        // A cancelled pick with null data still answers onOpenGallery, but with an empty value.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("", GameSteps.reply(from, "onOpenGallery"));
    }

    /**
     * Builds the playVideo JSON; the flags are sent as the strings "1" and "0", not as numbers or
     * booleans.
     */
    private static String video(String url) {
        return "{\"url\":\"" + url + "\",\"withSkip\":\"1\",\"isLoop\":\"0\",\"isTop\":\"1\"}";
    }
}
