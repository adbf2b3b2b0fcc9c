package com.quavalin.cs;

import java.util.HashMap;

/**
 * The resource path map (pathMap.json): resource url -> asset path.
 */
public class PathMap {
    private HashMap<String, String> paths;

    public HashMap<String, String> getPaths() {
        return paths;
    }
}
