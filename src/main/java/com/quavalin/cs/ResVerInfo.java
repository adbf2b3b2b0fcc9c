/*
 * Holds one copy of the resource version file, as the launcher parses it. Fields are filled by
 * name from the JSON. The versions map ties a string key to a ResItem, which carries that
 * resource's version, size, hash and priority. Setters exist for baseVersion, versions and
 * preloaded, so a copy can be changed in code; locales can only be read.
 */
package com.quavalin.cs;

import java.util.HashMap;
import java.util.List;

/**
 * The resource version file v.json (packaged, remote and cached copies).
 */
public class ResVerInfo {
    private int baseVersion;
    private HashMap<String, ResItem> versions;
    private List<String> locales;
    private List<String> preloaded;

    public int getBaseVersion() {
        return baseVersion;
    }

    public void setBaseVersion(int baseVersion) {
        this.baseVersion = baseVersion;
    }

    public HashMap<String, ResItem> getVersions() {
        return versions;
    }

    public void setVersions(HashMap<String, ResItem> versions) {
        this.versions = versions;
    }

    public List<String> getLocales() {
        return locales;
    }

    public List<String> getPreloaded() {
        return preloaded;
    }

    public void setPreloaded(List<String> preloaded) {
        this.preloaded = preloaded;
    }
}
