package com.transsion.kolun.aidatacenter.collect.parser;

import com.transsion.kolun.aidatacenter.common.data.CommonData;

/**
 * Turns collected values into a data-center record.
 */
public interface Parser {
    CommonData parse(Object... args);

    CommonData parseType(String type, String data, String from);
}
