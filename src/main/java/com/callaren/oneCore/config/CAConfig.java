/*
 * Holds the SDK version string as one public constant.
 */
package com.callaren.oneCore.config;

public class CAConfig {

  public static final String SDK_VERSION = "v3.3.4";
}
