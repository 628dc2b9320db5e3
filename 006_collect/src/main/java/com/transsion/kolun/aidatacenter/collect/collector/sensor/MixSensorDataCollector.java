/*
 * Shares Android sensor listening among several callbacks and delivers merged, time-ordered
 * readings to each of them. Each callback names a list of sensor types, and a per-type count
 * decides when the platform listener is registered or unregistered for that type. Events land in
 * an unsorted buffer under this object's lock. A repeating sort task moves them, ordered by
 * timestamp, into a sorted queue. A faster repeating callback task hands that queue to the
 * mix_sensor parser and sends the result to every callback, filtered to its own types. Both tasks
 * start when the first sensor registers and stop rescheduling once none remain.
 */
package com.transsion.kolun.aidatacenter.collect.collector.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.TextUtils;

import com.transsion.kolun.aidatacenter.collect.collector.BaseCollector;
import com.transsion.kolun.aidatacenter.collect.parser.CommonDataParser;
import com.transsion.kolun.aidatacenter.collect.parser.MissSensorParser;
import com.transsion.kolun.aidatacenter.common.DCContext;
import com.transsion.kolun.aidatacenter.common.data.CommonData;
import com.transsion.kolun.aidatacenter.common.scheduler.Scheduler;
import com.transsion.kolun.aidatacenter.common.scheduler.ThreadPoolScheduler;
import com.transsion.kolun.aidatacenter.common.util.DCLog;
import com.transsion.kolun.aidatacenter.common.util.SimpleObjectPool;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MixSensorDataCollector extends BaseCollector {
    private static final String TAG = MixSensorDataCollector.class.getSimpleName();
    /**
     * The first sort runs 1000 ms after the first sensor starts, and every later sort is
     * rescheduled at this interval.
     */
    public static final long DELAY = 1000;
    /**
     * The callback loop first runs at DELAY + 25 = 1025 ms, so the first sorted batch exists
     * before it. It then repeats every 25 ms, and this value is also passed to the parser.
     */
    public static final long CALLBACK_DELAY = 25;
    SensorManager sensorManager;

    /**
     * Keeps the sensor types each callback asked for, so its counts can be released on stop and
     * its notifications filtered to those types.
     */
    private final Map<DataCallback, List<Integer>> callbackSensorMap = new HashMap<>();
    /**
     * Read only by dumpCaller to report who registered each callback.
     */
    private final Map<DataCallback, String> callerMap = new HashMap<>();
    /**
     * Counts how many registrations use each sensor type, and the type stays registered while its
     * count is above 0. For example, if two callbacks both ask for type 1 its count is 2, and
     * stopping one leaves 1 with the sensor still running.
     */
    private final Map<Integer, Integer> sensorCountMap = new HashMap<>();
    /**
     * Holds only the types for which a device sensor was found and registered, so a type can be
     * counted above yet be missing here. Its size keeps both scheduler loops alive.
     */
    private final Map<Integer, Sensor> sensorMap = new HashMap<>();

    /**
     * Three buffers are shared by the listener, the sort task and the callback task, and they are
     * touched only under this object's lock. The unsorted list takes new events, the sorted list
     * feeds the parser, and the dirty list is the spare that gets swapped in.
     */
    private LinkedList<SensorData> unSortedSensorDataList = new LinkedList<>();
    private LinkedList<SensorData> sortedCallbackDataList = new LinkedList<>();
    private LinkedList<SensorData> dirtyCallbackDataList = new LinkedList<>();


    private final Scheduler sensorScheduler;
    private final MissSensorParser mixSensorParser;


    /**
     * The pool supplies reusable SensorData objects to the listener and is also handed to the
     * parser together with the sorted queue.
     */
    protected MixSensorDataCollector() {
        sensorManager = (SensorManager) DCContext.getInstance().getContext().getSystemService(Context.SENSOR_SERVICE);
        sensorScheduler = new ThreadPoolScheduler("sensor", 1);
        mixSensorParser = CommonDataParser.getInstance().getParser("mix_sensor");
        sensorDataPool = new SimpleObjectPool<SensorData>() {
            @Override
            public SensorData create() {
                return new SensorData();
            }
        };
        sensorDataPool.createPool(150,300, 50);
    }

    @Override
    public CommonData doCollect(String extend) {
        // One-shot collection yields no data, and readings arrive only through
        // startContinuedCollect callbacks.
        return null;
    }

    /**
     * Returns with a warning if the sensor array is null or empty, the callback is null, or from
     * is empty, and in that case nothing is registered.
     */
    public void startContinuedCollect(DataCallback callback, Integer[] sensors, String from) {
        if (null == sensors || sensors.length == 0 || callback == null || TextUtils.isEmpty(from)) {
            DCLog.w(TAG, "startSensorListening return !! check param:" + callback + "," + Arrays.toString(sensors) + "," + from);
            return;
        }
        DCLog.d(TAG, "startSensorListening " + from + " listen here for " + Arrays.toString(sensors) + "," + callback);

        // Arrays.asList wraps the caller's array, so later writes to that array show in the stored
        // list. Registering the same callback again releases the counts of its previous list
        // before its list is replaced.
        List<Integer> sensorTypeList = Arrays.asList(sensors);
        deleteUsedSensor(callback);
        callbackSensorMap.put(callback, sensorTypeList);
        callerMap.put(callback, from);
        // Counts are added only after the map is updated, and a newly counted type may start its
        // sensor and, if it is the first one, both loops.
        addUsedSensor(sensorTypeList);
        startListenDataChange(callback);
    }

    /**
     * The base-class removal runs before the null check. Counts are released before the map entry
     * is removed because deleteUsedSensor reads the callback's list from callbackSensorMap.
     */
    public void stopContinuedCollect(DataCallback callback) {
        super.stopListenDataChange(callback);
        if (callback == null) {
            return;
        }
        DCLog.d(TAG, "stopSensorListening " + callback);
        deleteUsedSensor(callback);
        callbackSensorMap.remove(callback);
        callerMap.remove(callback);
    }

    /**
     * Decrements the count for each listed type and stops the sensor when a count reaches 0. Types
     * with no count are skipped. A type listed twice is decremented twice, which matches
     * addUsedSensor incrementing it twice.
     */
    private void deleteUsedSensor(DataCallback callback) {
        List<Integer> sensors = callbackSensorMap.get(callback);
        if (null == sensors || sensors.size() == 0) {
            return;
        }
        sensors.forEach(type -> {
            Integer count = sensorCountMap.get(type);
            if (count != null && count > 0) {
                count -= 1;
                if (count == 0) {
                    sensorCountMap.remove(type);
                    stopSensor(type);
                } else {
                    sensorCountMap.put(type, count);
                }
            }
        });
    }

    /**
     * The first user of a type sets its count to 1 and starts the sensor, and later users only
     * increment it. For example, [1, 1, 4] gives type 1 a count of 2 and type 4 a count of 1, and
     * startSensor is called once for each type.
     */
    private void addUsedSensor(List<Integer> sensorTypeList) {
        sensorTypeList.forEach(type -> {
            if (!sensorCountMap.containsKey(type)) {
                sensorCountMap.put(type, 1);
                startSensor(type);
            } else {
                Integer count = sensorCountMap.get(type);
                if (count == null) {
                    count = 1;
                } else {
                    count += 1;
                }
                sensorCountMap.put(type, count);
            }
        });
    }

    /**
     * Uses the first sensor the manager lists for the type at game rate. If none exists, nothing
     * is registered and the type stays out of sensorMap, so stopSensor later returns early for it.
     */
    private void startSensor(int sensorType) {

        List<Sensor> sensorList = sensorManager.getSensorList(sensorType);
        if (null != sensorList && sensorList.size() > 0) {
            Sensor sensor = sensorList.get(0);
            sensorMap.put(sensorType, sensor);
            sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_GAME);
            // A size of 1 right after a put means this is the only active sensor, so the loops
            // must be started now.
            if (sensorMap.size() == 1) {
                onFirstSensorStart();
            }
        }
    }

    /**
     * Clears leftover buffers and resets the parser's record time before scheduling the sort at
     * 1000 ms and the callback at 1025 ms.
     */
    private void onFirstSensorStart() {
        cleanDirty();
        sensorScheduler.execute(sortedRunnable, DELAY);
        sensorScheduler.execute(callbackRunnable, DELAY + CALLBACK_DELAY);
    }

    private final Runnable sortedRunnable = this::sortedList;

    /**
     * Runs on the scheduler under the lock and moves one batch from the unsorted buffer into the
     * sorted queue, ordered by millisecond timestamp. For example, if the queue ends at 500 and
     * the batch sorts to [480, 495, 500, 510], then 480 and 495 are dropped and 500 and 510 are
     * appended. This keeps the queue non-decreasing in time.
     */
    private synchronized void sortedList() {
        DCLog.d(TAG, "======= > sortedList in2 unSortedSensorDataList  " + unSortedSensorDataList.size() + " sortedCallbackDataList " + sortedCallbackDataList.size());
        // swap buffers so new events go into the cleared spare list while this batch is sorted
        LinkedList<SensorData> list = unSortedSensorDataList;
        // The spare still holds the previous batch, which was already appended to the sorted
        // queue, so it is emptied before it becomes the receiving list.
        dirtyCallbackDataList.clear();
        unSortedSensorDataList = dirtyCallbackDataList;
        dirtyCallbackDataList = list;
        list.sort(Comparator.comparingLong(SensorData::getTimestamp));
        SensorData event = sortedCallbackDataList.peekLast();
        DCLog.d(TAG, "sortedList event " + event);
        if (event != null) {
            SensorData eventSt = list.peekFirst();
            // drop items older than the last one already queued for callback
            while (eventSt != null) {
                if (eventSt.getTimestamp() < event.getTimestamp()) {
                    list.removeFirst();
                    DCLog.d(TAG, "======= > sortedList remove  item " + eventSt.getTimestamp());
                    eventSt = list.peekFirst();
                } else {
                    break;
                }
            }
        }
        sortedCallbackDataList.addAll(list);
        // Rescheduling stops once every sensor is unregistered, and the next first start schedules
        // the task again.
        if (sensorMap.size() > 0) {
            sensorScheduler.execute(sortedRunnable, DELAY);
        }
        DCLog.d(TAG, "sorted here sortedList size " + sortedCallbackDataList.size() + ", unSortList : " + unSortedSensorDataList.size());
    }

    private final Runnable callbackRunnable = this::callBack;

    /**
     * Runs under the lock, so neither the listener nor the sort can change the sorted queue while
     * the parser reads it. A null result sends nothing, and the loop repeats every 25 ms while any
     * sensor is registered.
     */
    private synchronized void callBack() {

        DCLog.d(TAG, "callBack here sortedList size " + sortedCallbackDataList.size() + ", unSortList : " + unSortedSensorDataList.size());
        CommonData data = mixSensorParser.parse(CALLBACK_DELAY, sortedCallbackDataList, sensorDataPool);
        if (data != null) {
            // Notification is posted to a background thread instead of running on the scheduler
            // thread, and notifyDataChange takes this object's lock again there.
            DCContext.getInstance().postBg(() -> notifyDataChange(data));
        }

        if (sensorMap.size() > 0) {
            sensorScheduler.execute(callbackRunnable, CALLBACK_DELAY);
        }
    }

    @Override
    protected synchronized void notifyDataChange(CommonData data) {
        dataChangeCallbackList.forEach(dataChangeCallback -> {
            List<Integer> sensors = callbackSensorMap.get(dataChangeCallback);
            dataChangeCallback.onDataChange(mixSensorParser.parseWithSensorTypes(sensors, data));
        });
    }


    /**
     * Returns early for types whose sensor was never registered. Unregistering the last one clears
     * the buffers.
     */
    private void stopSensor(int sensorType) {
        Sensor sensor = sensorMap.get(sensorType);
        if (null == sensor) {
            return;
        }
        sensorMap.remove(sensorType);
        sensorManager.unregisterListener(sensorEventListener, sensor);
        if (sensorMap.size() == 0) {
            onAllSensorStop();
        }
    }

    private void onAllSensorStop() {
        cleanDirty();
    }

    /**
     * Resets the parser's record time and empties the unsorted and sorted queues. The dirty spare
     * is left as is and gets cleared at the next swap.
     */
    private synchronized void cleanDirty() {
        mixSensorParser.resetRecordTime();
        unSortedSensorDataList.clear();
        sortedCallbackDataList.clear();

    }

    SimpleObjectPool<SensorData> sensorDataPool ;
    SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Appending under the lock stops an event from landing in a list that sortedList is
            // swapping out at that moment. If taking from the pool or filling the object fails,
            // the event is dropped and logged with its sensor name and millisecond timestamp.
            synchronized (MixSensorDataCollector.this) {
                try {
                    unSortedSensorDataList.addLast(sensorDataPool.getObject().set(event));
                }catch (Exception ex){
                    DCLog.e(TAG, "onSensorChanged name  " + event.sensor.getName() + ", " + event.timestamp / 1000000);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * Builds one line per caller in the form "caller:[1, 4]", listing the registered name followed
     * by that callback's sensor types.
     */
    public String dumpCaller() {
        StringBuilder sb = new StringBuilder();
        callerMap.forEach((k, v) -> {
            sb.append(v).append(":");
            sb.append(callbackSensorMap.get(k));
            sb.append("\n");
        });
        DCLog.d(TAG, "dumpCaller : " + sb);
        return sb.toString();
    }
}
