/*
 * Holds a reusable snapshot of one sensor event for pooling, with its values, sensor type,
 * accuracy and timestamp converted to milliseconds.
 */
package com.transsion.kolun.aidatacenter.collect.collector.sensor;

import android.hardware.SensorEvent;

public class SensorData {
    private float[] values ;
    private int sensorType ;
    private int accuracy;
    private long timestamp ;

    public float[] getValues() {
        return values;
    }

    public int getSensorType() {
        return sensorType;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Defaults of an empty array and -1 mark an object that has not been filled yet.
     */
    public SensorData(){
        values = new float[0]  ;
        sensorType = -1;
        accuracy   = -1;
        timestamp = 0;
    }

    public SensorData(SensorEvent sensorEvent){ }

    /**
     * Refills a pooled object in place and returns it so the call can be chained. The values field
     * refers to the event's own array. The timestamp goes from nanoseconds to milliseconds, so
     * 2,500,000,000 ns becomes 2500.
     */
    public SensorData set(SensorEvent sensorEvent){
        values = sensorEvent.values      ;
        sensorType = sensorEvent.sensor.getType();
        accuracy   = sensorEvent.accuracy;
        timestamp = sensorEvent.timestamp / 1000000;
        return this;
    }
}
