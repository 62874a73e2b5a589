package com.zenvelia.free;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zenvelia.free";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "3.4 (build 90)";
  public static final int VERSION_CODE = 93;
}
