package com.transsion.kolun.assistantability.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.transsion.kolun.assistantability.sdk";
  public static final String BUILD_TYPE = "release";
}
