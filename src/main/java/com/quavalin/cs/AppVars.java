/*
 * Holds the launcher's init settings. Gson-style binding fills the private fields by their names,
 * and keys missing from the reply keep Java defaults: 0, null or false. Callers read the values
 * through getters; only version can also be set in code.
 */
package com.quavalin.cs;

/**
 * The launcher's remote init config (Gson model of the init URL's reply).
 */
public class AppVars {
    private int version;
    private String entry;
    private String loginVideo;
    private String backupCDN;
    private boolean downloadCheck;
    private String updateFailedFormat;

    public int getVersion() {
        return version;
    }

    /**
     * The only setter, so version is the only field that code can change after parsing.
     */
    public void setVersion(int version) {
        this.version = version;
    }

    public String getEntry() {
        return entry;
    }

    public String getLoginVideo() {
        return loginVideo;
    }

    public String getBackupCDN() {
        return backupCDN;
    }

    public boolean getDownloadCheck() {
        return downloadCheck;
    }

    public String getUpdateFailedFormat() {
        return updateFailedFormat;
    }
}
