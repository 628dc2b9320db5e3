package com.transsion.kolun.living;

/** How long one app was in the foreground in a span of time, and when it was last used. */
parcelable AppUsageInfo {
    String packageName;
    long totalTimeInForeground;
    long lastTimeUsed;
}
