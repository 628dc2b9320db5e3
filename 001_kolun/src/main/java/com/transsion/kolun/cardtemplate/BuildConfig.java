package com.transsion.kolun.cardtemplate;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.transsion.kolun.cardtemplate";
  public static final String BUILD_TYPE = "release";
}
