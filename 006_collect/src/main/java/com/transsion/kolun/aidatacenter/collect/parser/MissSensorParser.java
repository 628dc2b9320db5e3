package com.transsion.kolun.aidatacenter.collect.parser;

import com.transsion.kolun.aidatacenter.collect.collector.sensor.SensorData;
import com.transsion.kolun.aidatacenter.common.data.CommonData;
import com.transsion.kolun.aidatacenter.common.util.DCLog;
import com.transsion.kolun.aidatacenter.common.util.SimpleObjectPool;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes the mixed sensor stream as "mix_sensor" records:
 * {"sensor_types":"[1, 4]","sensor_data":[{"type":1,"accuracy":3,"values":"[x, y, z]",
 * "timestamp":ms}]}. Each parse takes the next window of readings off the head of the sorted
 * queue and hands them back to the pool.
 */
public class MissSensorParser extends BaseParser {
    private static final String TAG = MissSensorParser.class.getSimpleName();
    private static final String SENSOR_TYPES = "sensor_types";
    private static final String SENSOR_DATA = "sensor_data";

    /**
     * Start of the next window, in the readings' ms; 0 until the first window.
     */
    private long recordTime;

    /**
     * args: (long windowMs, LinkedList&lt;SensorData&gt; sortedQueue,
     * SimpleObjectPool&lt;SensorData&gt; pool). Returns null when the queue is empty.
     */
    @Override
    public CommonData parse(Object... args) {
        long windowMs = (Long) args[0];
        LinkedList<SensorData> queue = (LinkedList<SensorData>) args[1];
        SimpleObjectPool<SensorData> pool = (SimpleObjectPool<SensorData>) args[2];
        SensorData head = queue.peekFirst();
        if (head == null) {
            return null;
        }
        // after a gap in the readings the window moves on to the first waiting reading
        if (recordTime == 0 || head.getTimestamp() >= recordTime + windowMs) {
            recordTime = head.getTimestamp();
        }
        long end = recordTime + windowMs;
        TreeSet<Integer> types = new TreeSet<>();
        JSONArray sensorData = new JSONArray();
        JSONObject result = new JSONObject();
        try {
            while ((head = queue.peekFirst()) != null && head.getTimestamp() < end) {
                queue.removeFirst();
                types.add(head.getSensorType());
                sensorData.put(new JSONObject().put("type", head.getSensorType())
                        .put("accuracy", head.getAccuracy())
                        .put("values", Arrays.toString(head.getValues()))
                        .put("timestamp", head.getTimestamp()));
                pool.release(head);
            }
            result.put(SENSOR_TYPES, types.toString()).put(SENSOR_DATA, sensorData);
        } catch (JSONException e) {
            DCLog.e(TAG, "parse failed " + e.getMessage());
        }
        recordTime = end;
        return CommonData.Builder.create("mix_sensor").setData(result.toString()).build();
    }

    /**
     * Narrows a record to the given sensor types; null types keep the record as it is.
     */
    public CommonData parseWithSensorTypes(List<Integer> types, CommonData data) {
        if (types == null || data == null) {
            return data;
        }
        try {
            JSONObject source = new JSONObject(data.getData());
            JSONArray all = source.getJSONArray(SENSOR_DATA);
            JSONArray kept = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                if (types.contains(all.getJSONObject(i).getInt("type"))) {
                    kept.put(all.getJSONObject(i));
                }
            }
            JSONObject result = new JSONObject().put(SENSOR_TYPES, types.toString()).put(SENSOR_DATA, kept);
            return CommonData.Builder.create(data.getType()).setData(result.toString()).build();
        } catch (JSONException e) {
            DCLog.e(TAG, "parseWithSensorTypes failed " + e.getMessage());
        }
        return data;
    }

    public void resetRecordTime() {
        recordTime = 0;
    }
}
