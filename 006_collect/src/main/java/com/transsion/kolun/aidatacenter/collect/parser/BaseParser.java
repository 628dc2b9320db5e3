/*
 * Default parser whose two methods both return null, for subclasses to override as needed.
 */
package com.transsion.kolun.aidatacenter.collect.parser;

import com.transsion.kolun.aidatacenter.common.data.CommonData;

public class BaseParser implements Parser{
    @Override
    public CommonData parse(Object... args) {
        return null;
    }

    @Override
    public CommonData parseType(String type, String data, String form) {
        return null;
    }
}
