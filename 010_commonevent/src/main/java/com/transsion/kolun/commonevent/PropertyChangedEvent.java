/*
 * Property change event carrying a key and a value, built on LabelChangedEvent; getKey and
 * getValue read the first and second halves of the Pair.
 */
package com.transsion.kolun.commonevent;

public class PropertyChangedEvent extends LabelChangedEvent<String, String> {
    public PropertyChangedEvent(String key, String value) {
        super(key, value);
    }

    public String getKey() {
        return getData().first;
    }

    public String getValue() {
        return getData().second;
    }
}
