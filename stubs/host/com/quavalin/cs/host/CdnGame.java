// Stands in for the launcher's remote config server (https://config.example/api/getjsconf) and its resource CDN
// (https://cdn.game.example/game/, backup https://cdn2.game.example/game/). It holds a small game in two versions,
// builds each version's v.json from the bytes it serves (md5 hex and size) and serves the files. It runs on this
// machine only, inside SdkServer; nothing is fetched from anywhere else.
package com.quavalin.cs.host;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CdnGame {
    static final List<String> HOSTS = Arrays.asList("cdn.game.example", "cdn2.game.example");
    private static final String ROOT = "https://cdn.game.example/game/";
    private static final String BACKUP = "https://cdn2.game.example/game/";
    // The version the config announces; the app ships version 1 in src/main/assets/game.
    private static final int VERSION = 2;
    // Files the game needs before it starts; every other file is preloaded in the background.
    private static final String[] LOCALES = {"main.js", "resource/config.json"};
    private static final String INDEX = "<!DOCTYPE html>\n<html><head><title>Game</title></head><body></body></html>\n";
    // FILES.get(v): the files added or changed in version v, by name.
    private static final Map<Integer, Map<String, String>> FILES = new HashMap<>();

    static {
        put(1, "main.js", "// game code, version 1\nconsole.log('game version 1');\n");
        put(1, "resource/config.json", "{\"title\":\"Demo game\",\"levels\":3}\n");
        put(2, "main.js", "// game code, version 2\nconsole.log('game version 2');\n");
        put(2, "resource/news.txt", "Version 2 adds this news file.\n");
    }

    private CdnGame() {
    }

    private static void put(int version, String name, String text) {
        FILES.computeIfAbsent(version, v -> new LinkedHashMap<>()).put(name, text);
    }

    /** The launcher's init config (AppVars). */
    static String appVars() throws JSONException {
        return new JSONObject().put("version", VERSION).put("entry", ROOT + "index.html").put("backupCDN", BACKUP)
                .put("downloadCheck", true).put("loginVideo", JSONObject.NULL)
                .put("updateFailedFormat", "$url\nfailed: $cause").toString();
    }

    /** v.json of a version: each file at the latest version up to it, with size and md5 of the bytes served. */
    static String versionJson(int version) throws JSONException {
        JSONObject versions = new JSONObject();
        for (int v = 1; v <= version; v++) {
            for (Map.Entry<String, String> file : FILES.get(v).entrySet()) {
                byte[] bytes = file.getValue().getBytes(StandardCharsets.UTF_8);
                versions.put(file.getKey(), new JSONObject().put("version", v).put("size", bytes.length)
                        .put("hash", SdkServer.md5Hex(bytes)).put("priority", 0));
            }
        }
        return new JSONObject().put("baseVersion", version).put("versions", versions)
                .put("locales", new JSONArray(Arrays.asList(LOCALES))).put("preloaded", new JSONArray()).toString();
    }

    /** The bytes at a CDN path: /game/index.html, /game/<v>/v.json or /game/<v>/<name>; null if there are none. */
    static byte[] file(String path) throws JSONException {
        if (path.equals("/game/index.html")) {
            return INDEX.getBytes(StandardCharsets.UTF_8);
        }
        String[] parts = path.split("/", 4);
        if (parts.length < 4 || !parts[1].equals("game") || !parts[2].matches("\\d{1,4}")) {
            return null;
        }
        int version = Integer.parseInt(parts[2]);
        if (version < 1 || version > VERSION) {
            return null;
        }
        String text = parts[3].equals("v.json") ? versionJson(version) : FILES.get(version).get(parts[3]);
        return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
    }

    static String type(String path) {
        String type = path.endsWith(".json") ? "application/json" : path.endsWith(".js") ? "application/javascript"
                : path.endsWith(".html") ? "text/html" : "text/plain";
        return type + "; charset=utf-8";
    }
}
