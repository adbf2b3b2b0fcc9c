package com.quavalin.cs;

/**
 * One resource entry of v.json: its version, size, md5 hash and download priority.
 */
public class ResItem {
    private int version;
    private long size;
    private String hash = "";
    private int priority;

    public int getVersion() {
        return version;
    }

    public long getSize() {
        return size;
    }

    public String getHash() {
        return hash == null ? "" : hash;
    }

    public int getPriority() {
        return priority;
    }

    /** Same version as the other entry; a missing entry never matches. */
    public boolean versionEquals(ResItem other) {
        return other != null && version == other.version;
    }
}
