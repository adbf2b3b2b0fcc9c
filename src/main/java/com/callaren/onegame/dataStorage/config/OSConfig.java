/*
 * Holds the mutable base server address returned by request builders.
 */
package com.callaren.onegame.dataStorage.config;

public class OSConfig {

    public static String baseUrl = "https://newapi.sdkhost.example";

}
