/*
 * Holds shared string constants: three service names and the method name "queryData", so callers
 * use identical literals.
 */
package com.transsion.kolun.aidatacenter.exported.utils;

public class DCService {
    public static final String STANDARD_DATA = "StandardDataService";
    public static final String ADVANCED_SAVE = "AdvancedDataSaveService";
    public static final String ADVANCED_DATA = "AdvancedDataService";
    public static final String METHOD_QUERY = "queryData";
}
