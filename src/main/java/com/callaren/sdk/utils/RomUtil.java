/*
 * Detects the device's vendor ROM by reading system properties through the getprop command, caches
 * the result in static fields, and answers the per-vendor checks from that cache. It also checks
 * the external storage write permission. The first isRomType call does all the probing. Later
 * calls only compare against the cached name and do not run getprop again.
 */
package com.callaren.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RomUtil {

    /**
     * Cached ROM name set by the first isRomType call. It is null until then, and once set, all
     * further probing is skipped.
     */
    private static String romName;
    /**
     * Holds the value of the property that matched, Build.DISPLAY for Flyme, or "unknown". It is
     * written here but never read in this class.
     */
    private static String romPropValue;  //get prop value

    public static boolean isMiui(){
        return isRomType("MIUI");
    }

    public static boolean isEmui() {
        return isRomType("EMUI");
    }

    public static boolean isOppo() {
        return isRomType("OPPO");
    }

    public static boolean isVivo() {
        return isRomType("VIVO");
    }

    /**
     * The comparison with the cached name is case-sensitive, so callers must pass upper-case names
     * such as "MIUI". The manufacturer fallback is upper-cased to match.
     */
    public static boolean isRomType(String name) {
        if (romName != null) {
            return romName.equals(name);
        }

        // Properties are tried in a fixed order and the first non-empty one wins. A null from
        // getProp counts as empty through TextUtils.isEmpty.
        if (!TextUtils.isEmpty(romPropValue = getProp("ro.miui.ui.version.name"))) {
            romName = "MIUI";
        } else if (!TextUtils.isEmpty(romPropValue = getProp("ro.build.version.emui"))) {
            romName = "EMUI";
        } else if (!TextUtils.isEmpty(romPropValue = getProp("ro.build.version.opporom"))) {
            romName = "OPPO";
        } else if (!TextUtils.isEmpty(romPropValue = getProp("ro.vivo.os.version"))) {
            romName = "VIVO";
        } else if (!TextUtils.isEmpty(romPropValue = getProp("ro.smartisan.version"))) {
            romName = "SMARTISAN";
        } else {
            // When no vendor property is found, Flyme is recognised from the build display string.
            // For example, any value containing "Flyme" upper-cases to a match.
            romPropValue = Build.DISPLAY;
            if (romPropValue.toUpperCase().contains("FLYME")) {
                romName = "FLYME";
            } else {
                romPropValue = "unknown";
                // Any other device is named by its upper-cased manufacturer. For example, "acme"
                // becomes "ACME", so isRomType("ACME") would be true.
                romName = Build.MANUFACTURER.toUpperCase();
            }
        }
        return romName.equals(name);
    }

    /**
     * Runs getprop and returns the first line of its output. It returns null on an I/O error, and
     * also when the output is empty, because readLine returns null at the end of the stream.
     */
    public static String getProp(String name) {
        String line = null;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + name);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            // The reader is closed here and again in finally. Closing an already closed reader has
            // no effect.
            input.close();
        } catch (IOException ex) {
            Log.e("Rom", "Unable to read prop " + name, ex);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }

    /**
     * Whether the shared external storage may be read and written.
     */
    public static boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether the device id may also be kept on external storage: only with the storage permission.
     */
    public static boolean isRomSupported(Activity activity) {
        return hasStoragePermission(activity);
    }
}
