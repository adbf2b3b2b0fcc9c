/*
 * Exposes a mutable static base server address for other code.
 */
package com.callaren.onegame.dataStorage.config;

public class OneConfig {

    public static String baseUrl = "https://newapi.sdkhost.example";

}
