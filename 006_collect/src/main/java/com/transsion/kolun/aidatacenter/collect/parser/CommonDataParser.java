/*
 * Lazily created singleton that maps a type string to a parser. Each type is instantiated through
 * its no-argument constructor on first request and cached for later calls. A type that cannot be
 * built falls back to a default parser, which only wraps raw strings.
 */
package com.transsion.kolun.aidatacenter.collect.parser;

import com.transsion.kolun.aidatacenter.common.data.CommonData;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CommonDataParser {

    private static volatile CommonDataParser sInstance;

    /**
     * Double-checked locking on a volatile field ensures only one instance is created and other
     * threads see it fully built.
     */
    public static CommonDataParser getInstance() {
        if (null == sInstance) {
            synchronized (CommonDataParser.class) {
                if (null == sInstance) {
                    sInstance = new CommonDataParser();
                }
            }
        }
        return sInstance;
    }

    /**
     * Fills the static type-to-class map. A second construction would only overwrite the same
     * keys.
     */
    protected CommonDataParser() {
        parserClzMap.put("bluetooth", BlueToothDataParser.class);
        parserClzMap.put("location", LocationDataParse.class);
        parserClzMap.put("mix_sensor", MissSensorParser.class);
        parserClzMap.put("icon", IconDataParse.class);
        parserClzMap.put("sim", SimInfoParser.class);
        parserClzMap.put("alarm", AlarmDataParse.class);
        parserClzMap.put("notepad", NotepadDataParse.class);
        parserClzMap.put("calendar", CalendarDataParse.class);
        parserClzMap.put("activity_event", ActivityEventParse.class);
        defParser = new DefParser();
    }

    DefParser defParser;

    private static final Map<String, Class<? extends Parser>> parserClzMap = new HashMap<>();
    /**
     * The synchronized wrapper makes each single put or get thread-safe for parsers shared across
     * threads.
     */
    private static final Map<String, Parser> parserObjectMap =
            Collections.synchronizedMap(new HashMap<>());


    /**
     * A cached instance is returned as is. For an unknown type the class lookup yields null, the
     * resulting exception is caught, and defParser is returned without being cached. The cast to T
     * is unchecked, so asking for the wrong parser class fails at the caller's assignment.
     */
    public <T extends Parser> T getParser(String type) {
        if (parserObjectMap.containsKey(type)) {
            return (T) parserObjectMap.get(type);
        }
        try {
            Constructor<? extends Parser> constructor = parserClzMap.get(type).getConstructor();
            T result = (T) constructor.newInstance();
            parserObjectMap.put(type, result);
            return result;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return (T) defParser;
    }

    /**
     * Fallback parser whose parse yields null and whose parseType wraps the given string
     * unchanged, with its type and provider.
     */
    private class DefParser implements Parser {
        @Override
        public CommonData parse(Object... params) {
            return null;
        }

        @Override
        public CommonData parseType(String type, String data, String form) {
            return CommonData.Builder.create(type).setProvider(form).setData(data).build();
        }
    }
}
