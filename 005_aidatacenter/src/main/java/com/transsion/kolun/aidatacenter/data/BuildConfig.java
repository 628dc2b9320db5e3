package com.transsion.kolun.aidatacenter.data;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.transsion.kolun.aidatacenter.data";
  public static final String BUILD_TYPE = "debug";
}
