/*
 * Tests MixSensorDataCollector, which listens to sensors for several callers at once. It groups
 * readings into 25 ms windows and hands each caller records holding only the sensor types that
 * caller asked for. Each record is read back into MixSensorData through Gson and DataConverter.
 * After each stop, dumpCaller and the shadow SensorManager's listeners show which callers and
 * sensors are still registered.
 */
package com.transsion.kolun.aidatacenter.collect.collector.sensor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.google.gson.Gson;
import com.transsion.kolun.aidatacenter.collect.collector.BaseCollector;
import com.transsion.kolun.aidatacenter.common.DCContext;
import com.transsion.kolun.aidatacenter.common.data.CommonData;
import com.transsion.kolun.aidatacenter.exported.data.DataConverter;
import com.transsion.kolun.aidatacenter.exported.data.MixSensorData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MixSensorDataCollectorTest {
    private ShadowSensorManager sensors;
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);

    @Before
    public void setUp() {
        DCContext.getInstance().init(RuntimeEnvironment.getApplication());
        sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(accelerometer);
        sensors.addSensor(gyroscope);
    }

    private void send(Sensor sensor, long timeMs, float... values) {
        // Timestamps are given in milliseconds and stored in nanoseconds, as SensorEvent expects,
        // so 1000 ms becomes 1,000,000,000.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setAccuracy(3)
                .setTimestamp(timeMs * 1_000_000).setValues(values).build());
    }

    private static MixSensorData read(LinkedBlockingQueue<CommonData> records) throws InterruptedException {
        CommonData record = records.poll(5, TimeUnit.SECONDS);
        // A null after the five-second wait fails here, so the loops below end in a failure rather
        // than hanging when a reading never arrives.
        assertNotNull(record);
        return DataConverter.getInstance().covert(new Gson().toJson(record), MixSensorData.class);
    }

    @Test
    public void readingsOfTheCallersSensorsArriveIn25msWindows() throws Exception {
        MixSensorDataCollector collector = new MixSensorDataCollector();
        LinkedBlockingQueue<CommonData> accelOnly = new LinkedBlockingQueue<>();
        LinkedBlockingQueue<CommonData> both = new LinkedBlockingQueue<>();
        BaseCollector.DataCallback accelCallback = accelOnly::add;
        BaseCollector.DataCallback bothCallback = both::add;
        // The same accelerometer feeds both callers; only the second caller also asks for the
        // gyroscope.
        collector.startContinuedCollect(accelCallback, new Integer[]{Sensor.TYPE_ACCELEROMETER}, "steps");
        collector.startContinuedCollect(bothCallback, new Integer[]{Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE}, "motion");
        send(accelerometer, 1000, 1, 2, 3);
        send(gyroscope, 1005, 4, 5, 6);
        send(accelerometer, 1040, 7, 8, 9);

        // The readings at 1000 and 1005 ms fall in one 25 ms window and are merged. The reading at
        // 1040 is 40 ms after the first, so it comes in the next record.
        MixSensorData first = read(both);
        assertArrayEquals(new float[]{1, 2, 3}, first.getSensorValue(Sensor.TYPE_ACCELEROMETER), 0);
        assertArrayEquals(new float[]{4, 5, 6}, first.getSensorValue(Sensor.TYPE_GYROSCOPE), 0);
        // The message starts with the later time, 1005, followed by the accelerometer values and
        // then the gyroscope values.
        assertEquals("1005,1.0,2.0,3.0,4.0,5.0,6.0", first.toMessage());
        assertArrayEquals(new float[]{7, 8, 9}, read(both).getSensorValue(Sensor.TYPE_ACCELEROMETER), 0);
        MixSensorData narrowed = read(accelOnly);
        assertNull(narrowed.getSensorValue(Sensor.TYPE_GYROSCOPE));
        // This caller never asked for the gyroscope, so its record holds only the accelerometer
        // reading at 1000.
        assertEquals("1000,1.0,2.0,3.0", narrowed.toMessage());
        // The caller's name is listed with the sensor types it asked for; 1 is
        // Sensor.TYPE_ACCELEROMETER.
        assertTrue(collector.dumpCaller().contains("steps:[1]"));

        // asking again for the same sensors still takes a single stop to release them
        collector.startContinuedCollect(accelCallback, new Integer[]{Sensor.TYPE_ACCELEROMETER}, "steps");
        collector.stopContinuedCollect(accelCallback);
        assertFalse(collector.dumpCaller().contains("steps"));
        // The accelerometer stays registered because the motion caller still needs it.
        assertTrue(sensors.hasListener(collector.sensorEventListener, accelerometer));
        collector.stopContinuedCollect(bothCallback);
        // Once the last caller is gone, no listener remains on any sensor.
        assertFalse(sensors.hasListener(collector.sensorEventListener));
        assertEquals("", collector.dumpCaller());
    }

    @Test
    public void readingsAfterAQuietSecondStillArrive() throws Exception {
        MixSensorDataCollector collector = new MixSensorDataCollector();
        LinkedBlockingQueue<CommonData> records = new LinkedBlockingQueue<>();
        BaseCollector.DataCallback callback = records::add;
        collector.startContinuedCollect(callback, new Integer[]{Sensor.TYPE_ACCELEROMETER}, "steps");
        // 1.2 s of readings take 48 passes of 25 ms, so the queue still holds some at the second sort
        for (int i = 0; i < 60; i++) {
            // Readings come every 20 ms from 1000 ms, so the last one is at 1000 + 20 × 59 = 2180.
            send(accelerometer, 1000 + 20 * i, i);
        }
        // the last reading of the burst comes out after the second, quiet sort
        while (!read(records).toMessage().startsWith("2180,")) {
        }
        // This reading is sent long after the burst, to check that the collector keeps delivering
        // after a stretch with no readings.
        send(accelerometer, 9000, 99);
        while (!read(records).toMessage().equals("9000,99.0")) {
        }
        collector.stopContinuedCollect(callback);
    }
}
