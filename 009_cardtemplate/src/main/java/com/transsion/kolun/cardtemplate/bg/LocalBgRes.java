/*
 * Groups a list of BackgroundRes entries with an OS version string and a brand name string.
 */
package com.transsion.kolun.cardtemplate.bg;

import java.util.List;

public class LocalBgRes {

    private List<BackgroundRes> backgroundResList;

    private String osVersion;

    private String brandName;
}
