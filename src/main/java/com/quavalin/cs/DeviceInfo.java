/*
 * Static helpers that gather device, app and display facts for the game layer: identifiers, build
 * and version data, asset listings, clipboard copy, language choice and screen-cutout detection.
 * init must run first, because getmsaId dereferences the msaInfo it creates. Identifier lookup
 * tries the stored OAID first and falls back to the Android ID only when phone-state permission is
 * held. Cutout detection prefers the platform DisplayCutout API and otherwise dispatches on the
 * manufacturer string to vendor probes, whose reflective variants report false on any exception.
 */
package com.quavalin.cs;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class DeviceInfo {
    /**
     * Created by init; calling getmsaId before init throws NullPointerException.
     */
    static MsaInfo msaInfo;

    /**
     * Assigned by init but read by no method in this class.
     */
    static ConnectivityManager mConnManager;

    public static void init(Context context) {

        msaInfo = new MsaInfo();
        msaInfo.init(context);


        mConnManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }



    /**
     * Resolves the label resource id from this package's ApplicationInfo and loads that string;
     * returns null only when the package lookup fails.
     */
    public static String getAppName(Context context) {
        try {
            int labelRid = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).applicationInfo.labelRes;
            return context.getResources().getString(labelRid);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Reads the int versionCode of this package; 0 signals a failed package lookup.
     */
    @SuppressLint("NewApi")
    public static int getVersionCode(Context context) {
        try {
            return  context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Without READ_PHONE_STATE this returns an empty string, requesting the permission only when
     * the system reports that a rationale should be shown; with it, the Android ID is returned.
     * The grant arrives later through the Activity's onRequestPermissionsResult, so callers must
     * ask again after it.
     */
    public static String getmsaId(Activity act) {
        String oaid = msaInfo.getOAID(act);
        if (!oaid.isEmpty()) {
            return oaid;
        }

        Log.i("game:", "getmsaId");

        if (ContextCompat.checkSelfPermission(act, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            {
                if (ActivityCompat.shouldShowRequestPermissionRationale(act, Manifest.permission.READ_PHONE_STATE)) {
                    ActivityCompat.requestPermissions(act, new String[]{Manifest.permission.READ_PHONE_STATE}, 0x66);
                }
            }
            return "";
        }

        return getAndroidId(act);
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context){
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
    /**
     * Lists names directly under the asset directory and joins them with commas, e.g. entries a.js
     * and b.png give "a.js,b.png"; an IOException yields an empty string.
     */
    public static String getAssetPaths(Context context, String path){
        String ret = "";
        try {
            String[] arr = context.getAssets().list(path);
            ret = TextUtils.join(",", arr);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  ret;
    }

    public static void copyText(Activity context, String text) {
        // Clipboard work is posted to the UI thread so callers on other threads can use this; the
        // copy completes after the method returns.
        context.runOnUiThread(() -> {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("note", text);
            cmb.setPrimaryClip(clipData);
        });
    }

    /**
     * Order of resolution: the saved "langCode" preference, then the system locale's language,
     * with Java's legacy Indonesian code "in" rewritten to "id". If BuildConfig.langCodes is
     * non-empty the result must match an entry, else the first entry wins: with {"en","id"} a
     * locale of "fr" gives "en". With the empty list in this build the resolved code is returned
     * unchanged.
     */
    public static String getLanguage(Activity context){
        String result ="";
        SharedPreferences sp = context.getSharedPreferences("lang", Activity.MODE_PRIVATE);
        result =  sp.getString("langCode", "");
        if(result.isEmpty()){
            result = context.getResources().getConfiguration().locale.getLanguage();
            //不互通问题
            if(result.equals("in")){
                result = "id";
            }
        }
        if(BuildConfig.langCodes.length > 0){
            for(int i=0;i<BuildConfig.langCodes.length; i++){
                if(result.equals(BuildConfig.langCodes[i])){
                    return result;
                }
            }
            return BuildConfig.langCodes[0];
        }else{
            return result;
        }

    }

    /**
     * Writes the key getLanguage checks first; apply persists asynchronously, but the value is
     * visible to getLanguage immediately.
     */
    public static void setLanguage(String langCode, Activity context){
        SharedPreferences.Editor editor = context.getSharedPreferences("lang", Activity.MODE_PRIVATE).edit();
        editor.putString("langCode", langCode);
        editor.apply();
    }

    public static boolean isWideScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Display.Mode mode = display.getMode();
            return (mode.getPhysicalWidth() / (float) mode.getPhysicalHeight()) > 0;
        }
        return false;
    }
    /**
     * Both keys are always set. On API 28+ with attached window insets, a non-null DisplayCutout
     * decides: true plus its top safe inset in pixels. If insets are null (window not yet
     * attached) or there is no cutout, a manufacturer probe sets the flag and notchHeight comes
     * from getStatusBarHeight even when the flag is false.
     */
    public static HashMap<String, Object> hasNotchInScreen(Activity activity) {
        HashMap<String, Object> result = new HashMap<>();
        View decorView = activity.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && decorView != null) {
            WindowInsets insets = decorView.getRootWindowInsets();
            if (insets != null) {
                DisplayCutout cutout = insets.getDisplayCutout();
                if (cutout != null) {
                    result.put("hasNotchInScreen",true);
                    result.put("notchHeight",cutout.getSafeInsetTop());
                    return result;
                }
            }
        }
        String manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) {
            result.put("hasNotchInScreen",false);
        } else if (manufacturer.equalsIgnoreCase("HUAWEI")) {
            result.put("hasNotchInScreen",hasNotchHw(activity));
        } else if (manufacturer.equalsIgnoreCase("xiaomi")) {
            result.put("hasNotchInScreen",hasNotchXiaoMi());
        } else if (manufacturer.equalsIgnoreCase("oppo")) {
            result.put("hasNotchInScreen",hasNotchOPPO(activity));
        } else if (manufacturer.equalsIgnoreCase("vivo")) {
            result.put("hasNotchInScreen",hasNotchVIVO());
        } else {
            result.put("hasNotchInScreen",false);
        }
        int height = getStatusBarHeight(activity.getResources());
        result.put("notchHeight",height);
        return result;
    }
    /**
     * Looks up the framework dimension named notch_height, not the status bar height;
     * getIdentifier returns 0 when it is absent, so the result stays 0.
     */
    public static int getStatusBarHeight(Resources res) {
        int result = 0;
        int resourceId = res.getIdentifier("notch_height", "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 判断vivo是否有刘海屏
     */
    private static boolean hasNotchVIVO() {
        boolean ret = false;
        try {
            Class FtFeature = Class.forName("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // Calls the static method reflectively with a fixed feature flag; if the class or
            // method is missing, the exception leaves ret false.
            Object invoke = get.invoke(FtFeature, 0x00000020);
            if (invoke != null) {
                ret = (boolean) invoke;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 判断oppo是否有刘海屏
     */
    private static boolean hasNotchOPPO(Activity activity) {
        PackageManager packageManager = activity.getPackageManager();
        // Checks a vendor system feature through the package manager, so devices without it report
        // false.
        return packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * 判断小米是否有刘海屏
     */
    private static boolean hasNotchXiaoMi() {
        boolean ret = false;
        try {
            Class SystemProperties = Class.forName("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("getInt", String.class, int.class);
            // Reads a system property through the hidden SystemProperties class with default 0;
            // only the value 1 counts as a notch.
            Object invoke = get.invoke(SystemProperties, "ro.miui.notch", 0);
            if (invoke != null) {
                ret = (int) invoke == 1;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 判断华为是否有刘海屏
     */
    private static boolean hasNotchHw(Activity activity) {
        boolean ret = false;
        try {
            // Loads the vendor class through the Activity's class loader; unlike the other probes,
            // failures are swallowed without a stack trace.
            ClassLoader cl = activity.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            Object invoke = get.invoke(HwNotchSizeUtil);
            if (invoke != null) {
                ret = (boolean) invoke;
            }
        } catch (Exception e) {
            // ignore
        }
        return ret;
    }

}
