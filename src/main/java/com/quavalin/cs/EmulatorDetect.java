package com.quavalin.cs;

import android.content.Context;
import android.os.Build;

/**
 * Tells whether the app runs on an emulator, from the build's fingerprint, model, hardware and product.
 */
public class EmulatorDetect {
    private static final String[][] SIGNS = {
            {"generic", "Android emulator"}, {"goldfish", "Android emulator"}, {"ranchu", "Android emulator"},
            {"sdk_gphone", "Android emulator"}, {"robolectric", "Robolectric"}, {"vbox", "VirtualBox"},
            {"nox", "Nox"}, {"ttvm", "Tiantian"}, {"mumu", "MuMu"}, {"bluestacks", "BlueStacks"},
            {"genymotion", "Genymotion"}, {"x86", "x86 emulator"}};
    private static EmulatorDetect instance;
    private String vm = "";
    private String vmName = "";
    private String vmTag = "";

    public static synchronized EmulatorDetect getInstance() {
        if (instance == null) {
            instance = new EmulatorDetect();
        }
        return instance;
    }

    /** Sets vm to "1" (an emulator, with its name and the build value that gave it away) or "0". */
    public void detectVM(Context context) {
        String[] values = {Build.FINGERPRINT, Build.MODEL, Build.HARDWARE, Build.PRODUCT, Build.MANUFACTURER};
        for (String value : values) {
            String lower = value == null ? "" : value.toLowerCase();
            for (String[] sign : SIGNS) {
                if (lower.contains(sign[0])) {
                    vm = "1";
                    vmName = sign[1];
                    vmTag = value;
                    return;
                }
            }
        }
        vm = "0";
    }

    public String getVM() {
        return vm;
    }

    public String getVMName() {
        return vmName;
    }

    public String getVMTag() {
        return vmTag;
    }
}
