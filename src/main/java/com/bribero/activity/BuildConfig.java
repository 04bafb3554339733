package com.bribero.activity;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.bribero.activity";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 199;
  public static final String VERSION_NAME = "8.12.0";
}
