/*
 * Subclasses produce data in doCollect and push changes through notifyDataChange, which reaches
 * every callback registered with startListenDataChange.
 */
package com.transsion.kolun.aidatacenter.collect.collector;

import com.transsion.kolun.aidatacenter.common.data.CommonData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A source of data-center records: doCollect gives one record on request, and registered
 * callbacks get each record the collector pushes.
 */
public abstract class BaseCollector {
    /**
     * Copy-on-write, so notifyDataChange iterates a snapshot without the lock, and a callback may
     * unregister while being notified.
     */
    protected final List<DataCallback> dataChangeCallbackList = new CopyOnWriteArrayList<>();

    public abstract CommonData doCollect(String extend);

    public synchronized void startListenDataChange(DataCallback callback) {
        // Synchronized so the contains check and the add act as one step; null and a duplicate are
        // ignored.
        if (callback != null && !dataChangeCallbackList.contains(callback)) {
            dataChangeCallbackList.add(callback);
        }
    }

    protected synchronized void stopListenDataChange(DataCallback callback) {
        dataChangeCallbackList.remove(callback);
    }

    protected void notifyDataChange(CommonData data) {
        // Runs each callback on the caller's thread in registration order, and an exception from
        // one stops the rest.
        dataChangeCallbackList.forEach(callback -> callback.onDataChange(data));
    }

    protected String getCollectorType() {
        return null;
    }

    public interface DataCallback {
        void onDataChange(CommonData data);
    }
}
