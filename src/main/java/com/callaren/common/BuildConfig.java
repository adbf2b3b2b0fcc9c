package com.callaren.common;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.callaren.common";
  public static final String BUILD_TYPE = "release";
}
