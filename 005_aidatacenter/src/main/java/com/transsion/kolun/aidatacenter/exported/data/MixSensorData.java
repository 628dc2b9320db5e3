/*
 * Turns a JSON payload of sensor readings into one record per sensor type, and flattens those
 * records into comma-separated messages. The payload has a sensor_types list, which fixes the
 * order of message fields, and a sensor_data array, which fills dataMap and the static
 * sSensorLastValue cache shared by all instances. Each update also moves the earliest and latest
 * timestamps seen, and records the wall-clock time of boot. toMessage pads absent types with
 * "null" fields. toMessageV2 instead reuses the cached last reading, or zeros when there is none.
 */
package com.transsion.kolun.aidatacenter.exported.data;

import android.hardware.Sensor;
import android.os.SystemClock;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MixSensorData extends CommonData {
    /**
     * Count of values per sensor type, keyed by the type number as a decimal string. It sets how
     * wide a placeholder is, and any type not listed is treated as three values wide.
     */
    protected static final Map<String, Integer> sSensorSizeMap = new HashMap<>();
    protected List<String> listenSensorTypeList = new ArrayList<>();
    protected final Map<String, SensorData> dataMap = new HashMap<>();
    /**
     * Latest reading timestamp seen; sensorFirstTime is the earliest, and 0 means none yet. Both
     * keep moving across repeated updates of one instance, since neither is reset.
     */
    private long sensorTime = 0;
    private long sensorFirstTime = 0;
    private long bootTime = 0;

    static {
        sSensorSizeMap.put(String.valueOf(Sensor.TYPE_ACCELEROMETER), 3);
        sSensorSizeMap.put(String.valueOf(Sensor.TYPE_MAGNETIC_FIELD), 3);
        sSensorSizeMap.put(String.valueOf(Sensor.TYPE_GYROSCOPE), 3);
        sSensorSizeMap.put(String.valueOf(Sensor.TYPE_LIGHT), 1);
        sSensorSizeMap.put(String.valueOf(Sensor.TYPE_PROXIMITY), 1);
        sSensorSizeMap.put(String.valueOf(Sensor.TYPE_GRAVITY), 3);
        sSensorSizeMap.put(String.valueOf(Sensor.TYPE_LINEAR_ACCELERATION), 3);
        sSensorSizeMap.put(String.valueOf(Sensor.TYPE_ORIENTATION), 3);
        sSensorSizeMap.put(String.valueOf(Sensor.TYPE_STEP_DETECTOR), 1);
    }

    /**
     * Static, so every instance reads and writes it. It holds the newest reading per type from any
     * instance, plus zero-filled records made by getLast.
     */
    private static final Map<String, SensorData> sSensorLastValue = new HashMap<>();

    public static final String SENSOR_TYPES = "sensor_types";
    public static final String SENSOR_DATA = "sensor_data";
    public static final String TIMESTAMP = "timestamp";
    public static final String VALUES = "values";
    public static final String ACCURACY = "accuracy";
    public static final String TYPE = "type";

    @Override
    protected void onDataUpdate() {
        try {
            JSONObject data = new JSONObject(getData());
            String types = data.optString(SENSOR_TYPES);
            if (!TextUtils.isEmpty(types)) {
                // Strips brackets and spaces, so "[1, 5]" becomes "1,5". If the key is missing,
                // optString gives "", which splits into a single empty type; toMessage then prints
                // it as three nulls.
                types = types.trim().replace("[", "").replace("]", "").replace(" ", "");
            }
            listenSensorTypeList = Arrays.asList(types.split(","));
            // If sensor_data is missing, parsing "" throws JSONException. The type list set above
            // stays, but dataMap and bootTime are left unchanged.
            JSONArray sensorDataList = new JSONArray(data.optString(SENSOR_DATA));
            for (int i = 0; i < sensorDataList.length(); i++) {
                JSONObject jb = new JSONObject(sensorDataList.optString(i));
                SensorData sd = new SensorData();
                sd.sensorType = jb.optInt(TYPE);
                sd.accuracy = jb.optInt(ACCURACY);
                sd.values = toIntFloat(jb.optString(VALUES));
                sd.timestamp = jb.optLong(TIMESTAMP);
                // For a batch stamped 500, 300, 800 on a fresh instance, this leaves
                // sensorFirstTime at 300 and sensorTime at 800.
                if (sensorFirstTime == 0 || sd.timestamp < sensorFirstTime) {
                    sensorFirstTime = sd.timestamp;
                }
                if (sd.timestamp > sensorTime) {
                    sensorTime = sd.timestamp;
                }
                // dataMap is never cleared, so a later reading of the same type replaces the
                // earlier one. Types missing from this batch keep their old records.
                dataMap.put(String.valueOf(sd.sensorType), sd);
                sSensorLastValue.put(String.valueOf(sd.sensorType), sd);
            }
            // Wall-clock milliseconds at boot; getSensorTime adds this offset to sensorTime.
            bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected static class SensorData {
        private int sensorType;
        private int accuracy;
        private float[] values;
        private long timestamp;
        List<Float> valueList;

        /**
         * Joins values with commas using Float's string form, so {1.5f, 0f} gives "1.5,0.0".
         */
        public String values() {
            StringBuilder sb = new StringBuilder();
            for (float value : values) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(value);
            }
            return sb.toString();
        }

        /**
         * Builds the boxed list on first call and caches it; a later change to values is not
         * reflected.
         */
        public List<Float> getValueList() {
            if (valueList == null) {
                valueList = new ArrayList<>();
                for (float value : values) {
                    valueList.add(value);
                }
            }
            return valueList;
        }
    }

    // Parses a "[a,b,c]" string and rounds each value to six decimals.
    private static float[] toIntFloat(String dataStr) {
        String[] tmp = dataStr.replace("[", "").replace("]", "").split(",");
        float[] result = new float[tmp.length];
        // Locale.ROOT keeps '.' as the decimal separator so Float.parseFloat can read the output.
        // For example, "1.23456789" formats to "1.234568" and parses back to 1.234568f.
        DecimalFormat decimalFormat = new DecimalFormat("0.000000", DecimalFormatSymbols.getInstance(Locale.ROOT));
        for (int i = 0; i < tmp.length; i++) {
            result[i] = Float.parseFloat(decimalFormat.format(Float.parseFloat(tmp[i])));
        }
        return result;
    }


    public String toMessage() {
        StringBuilder sb = new StringBuilder();
        // Leads with the latest timestamp, so every type field is preceded by a comma. With
        // sensorTime 800, types "1,5" and only the accelerometer present as 0.1,9.8,0.2, the
        // result is "800,0.1,9.8,0.2,null".
        sb.append(sensorTime);
        listenSensorTypeList.forEach(type -> {
            if (sb.length() > 0) {
                sb.append(",");
            }
            SensorData sd = dataMap.get(type);
            if (sd == null) {
                sb.append(buildNull(type));
            } else {
                sb.append(sd.values());
            }
        });
        return sb.toString();
    }


    public float[] getSensorValue(int sensorType) {
        SensorData data = dataMap.get(String.valueOf(sensorType));
        if (data == null) {
            return null;
        }
        // Returns the stored array itself, or null when no reading of that type was parsed.
        return data.values;
    }


    private String buildNull(String type) {
        // A three-value type such as "1" gives "null,null,null", light ("5") gives "null", and an
        // unlisted type gives three nulls.
        Integer count = sSensorSizeMap.get(type);
        if (count == null) {
            return "null,null,null";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append("null");
        }
        return sb.toString();
    }

    protected int getSensorValueSize(String type) {
        Integer sensorValueSize = sSensorSizeMap.get(type);
        if (sensorValueSize == null) {
            return 3;
        }
        return sensorValueSize;
    }

    public long getSensorTime() {
        // Stays 0 until an update sets bootTime and sensorTime.
        return bootTime + sensorTime;
    }

    public String toMessageV2() {
        StringBuilder sb = new StringBuilder();
        // Leads with the earliest timestamp rather than the latest. A type missing from this
        // instance takes its values from the static cache, which may hold a reading from another
        // instance.
        sb.append(sensorFirstTime);
        listenSensorTypeList.forEach(type -> {
            if (sb.length() > 0) {
                sb.append(",");
            }
            SensorData sd = dataMap.get(type);
            if (sd == null) {
                sb.append(getLast(type).values());
            } else {
                sb.append(sd.values());
            }
        });
        return sb.toString();
    }


    // Returns the last known value for the type, or a zero-filled one if none was seen yet.
    private SensorData getLast(String type) {
        SensorData sd = sSensorLastValue.get(type);
        if (sd == null) {
            Integer count = sSensorSizeMap.get(type);
            if (count == null) {
                count = 3;
            }
            sd = new SensorData();
            sd.values = new float[count];
            for (int i = 0; i < count; i++) {
                sd.values[i] = 0;
            }
            sd.timestamp = SystemClock.elapsedRealtime();
        }
        // Storing the zero-filled record means later calls reuse it, along with the timestamp from
        // when it was first made.
        sSensorLastValue.put(type, sd);
        return sd;
    }
}
