package com.transsion.kolun.aidatacenter.collect;

/**
 * 构建时配置信息辅助类
 *
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.transsion.kolun.aidatacenter.collect";
  public static final String BUILD_TYPE = "debug";
}
