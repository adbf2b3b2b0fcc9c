/*
 * Robolectric tests of the device queries the game makes through the bridge. GameSteps.firstStart
 * gives a started MainActivity. GameSteps.call names a bridge method, its argument and a reply
 * callback, and returns the reply string, which the tests compare with the expected values. The
 * second test changes the phone permission, the Android ID and the network state, then asks again.
 * The third test sets phone-like Build values and checks that EmulatorDetect reports no emulator.
 */
package com.quavalin.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class BridgeDeviceQueriesTest {
    @Test
    public void theGameReadsTheDeviceAndTheAppThroughTheBridge() throws Exception {
        MainActivity activity = GameSteps.firstStart();

        assertEquals("1.0.12", GameSteps.call(activity, "getVersionName", "", "onGetVersionName"));
        assertEquals("en", GameSteps.call(activity, "getLanguage", "", "onGetLanguage"));
        // No OAID kept and no phone permission: the id is empty.
        assertEquals("", GameSteps.call(activity, "getImei", "", "onGetImei"));
        JSONObject notch = new JSONObject(GameSteps.call(activity, "hasNotchInScreen", "", "onHasNotchInScreen"));
        assertEquals(false, notch.getBoolean("hasNotchInScreen"));
        assertEquals(0, notch.getInt("isUseCutOut"));
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, notch.getInt("screenWidth"));
        // Under the test runner a build value contains one of EmulatorDetect's signs, which maps
        // to the name "Robolectric".
        JSONObject vm = new JSONObject(GameSteps.call(activity, "getVMInfo", "", "onGetVMInfo"));
        assertEquals("1", vm.getString("isVM"));
        assertEquals("Robolectric", vm.getString("vmName"));
        int bg = Integer.parseInt(GameSteps.call(activity, "getLoadingBgIdx", "", "onLoadingBgIdx"));
        // The background index is random, so only its range of 1 to 6 inclusive is checked.
        assertTrue(bg >= 1 && bg <= 6);
        // The reply is "connected,wifi": online, but not on Wi-Fi.
        assertEquals("true,false", GameSteps.call(activity, "getNetwork", "", "onNetworkChanged"));

        // The pipes are escaped because split takes a regex, where an unescaped | means
        // alternation and would split between every character.
        String[] init = GameSteps.call(activity, "getInitJSData", "", "onInitJSData").split("\\|\\|\\|");
        assertEquals(3, init.length);
        assertEquals(2, new JSONObject(init[0]).getInt("version"));
        assertEquals(2, new JSONObject(init[1]).getInt("baseVersion"));
        JSONObject device = new JSONObject(init[2]);
        assertEquals("en", device.getString("langCode"));
        assertEquals(Build.MODEL, device.getString("machine"));
        assertEquals(0, device.getInt("nativeAndroidType"));
        assertEquals("[0,0,0,0]", device.getJSONArray("safeArea").toString());
    }

    @Test
    public void theIdIsTheAndroidIdOnceThePhonePermissionIsGrantedAndTheNetworkAnswersOffline() {
        MainActivity activity = GameSteps.firstStart();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With the permission granted and an Android ID present, the same query now returns that
        // ID.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", GameSteps.call(activity, "getImei", "", "onGetImei"));

        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        // With no active network info the connected flag turns false, and the reply becomes
        // "false,false".
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("false,false", GameSteps.call(activity, "getNetwork", "", "onNetworkChanged"));
    }

    @Test
    public void aPhoneIsNoVirtualMachine() {
        // None of these values contains a sign from EmulatorDetect's table, so detection ends with
        // "0".
        ShadowBuild.setFingerprint("Xiaomi/venus/venus:12/SKQ1.211006.001/V13.0.5:user/release-keys");
        ShadowBuild.setModel("M2011K2C");
        ShadowBuild.setHardware("qcom");
        ShadowBuild.setProduct("venus");
        ShadowBuild.setManufacturer("Xiaomi");
        // A fresh instance rather than getInstance(), so no result stored by earlier tests in the
        // shared singleton affects this one.
        EmulatorDetect detect = new EmulatorDetect();
        detect.detectVM(null);
        assertEquals("0", detect.getVM());
    }
}
