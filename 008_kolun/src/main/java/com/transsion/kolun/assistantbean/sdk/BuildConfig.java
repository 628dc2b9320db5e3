package com.transsion.kolun.assistantbean.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.transsion.kolun.assistantbean.sdk";
  public static final String BUILD_TYPE = "release";
}
