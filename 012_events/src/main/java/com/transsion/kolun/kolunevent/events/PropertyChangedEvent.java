package com.transsion.kolun.kolunevent.events;

/**
 * Parcelling with a null key or value drops both, so the getters then return null.
 */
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
