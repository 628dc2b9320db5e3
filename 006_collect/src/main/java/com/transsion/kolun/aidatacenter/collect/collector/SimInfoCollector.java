/*
 * Reads SIM state, operator name and up to five cells from TelephonyManager and turns them into
 * CommonData through the parser registered as "sim". doCollect does this on demand, and the first
 * listener added through startListenDataChange also registers a SIM-state broadcast receiver. That
 * receiver posts a debounced read on the Dispatcher handler and pushes the result with
 * notifyDataChange. When the last listener is removed the receiver is unregistered, and the
 * isWatch flag keeps registration and unregistration paired.
 */
package com.transsion.kolun.aidatacenter.collect.collector;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import androidx.annotation.RequiresPermission;

import com.transsion.kolun.aidatacenter.collect.parser.CommonDataParser;
import com.transsion.kolun.aidatacenter.collect.parser.SimInfoParser;
import com.transsion.kolun.aidatacenter.common.DCContext;
import com.transsion.kolun.aidatacenter.common.data.CommonData;
import com.transsion.kolun.aidatacenter.common.scheduler.Dispatcher;
import com.transsion.kolun.aidatacenter.common.scheduler.ThreadPoolScheduler;

import java.util.List;
import java.util.stream.Collectors;

public class SimInfoCollector extends BaseCollector {
    private final TelephonyManager telephonyManager;
    private final SimInfoParser simInfoParser;
    ThreadPoolScheduler execute;

    protected SimInfoCollector() {

        telephonyManager = (TelephonyManager) DCContext.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // The cast throws ClassCastException at construction if the parser under "sim" is not a
        // SimInfoParser.
        simInfoParser = (SimInfoParser) CommonDataParser.getInstance().getParser("sim");
        execute = new ThreadPoolScheduler("sim-execute", 1);
    }

    @RequiresPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    @Override
    public CommonData doCollect(String extend) {
        // Only the first five cells of the returned list reach the parser.
        List<CellInfo> cell = telephonyManager.getAllCellInfo().stream().limit(5).collect(Collectors.toList());
        int simState = telephonyManager.getSimState();
        String op = telephonyManager.getNetworkOperatorName();
        return simInfoParser.parse(simState, op, cell);
    }

    @Override
    public synchronized void startListenDataChange(DataCallback callback) {
        super.startListenDataChange(callback);
        startWatchSimState();
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SIM_STATE_CHANGED.equalsIgnoreCase(intent.getAction())) {
                onSimStateChange();
            }
        }
    };

    @SuppressLint("MissingPermission")
    private void onSimStateChange() {
        // Coalesces bursts: while a read is pending, further broadcasts are ignored, so several
        // changes within one second produce a single read 1000 ms after the first.
        if (!Dispatcher.handler().hasCallbacks(changeRunnable)) {
            Dispatcher.handler().postDelayed(changeRunnable, 1000);
        }
    }

    private final Runnable changeRunnable = new Runnable() {
        @Override
        public void run() {
            List<CellInfo> cellList = telephonyManager.getAllCellInfo().stream().limit(5).collect(Collectors.toList());
            int simState = telephonyManager.getSimState();
            String op = telephonyManager.getNetworkOperatorName();
            notifyDataChange(simInfoParser.parse(simState, op, cellList));
        }
    };
    /**
     * True while the receiver is registered; it is read and changed only on the synchronized start
     * and stop paths.
     */
    boolean isWatch = false;

    private synchronized void startWatchSimState() {
        if (isWatch) return;
        isWatch = true;

        IntentFilter powerFilter = new IntentFilter();
        powerFilter.addAction(Intent.ACTION_SIM_STATE_CHANGED);
        DCContext.getInstance().getContext().registerReceiver(receiver, powerFilter);

    }


    @Override
    protected synchronized void stopListenDataChange(DataCallback callback) {
        super.stopListenDataChange(callback);
        // Unregisters only once no callbacks remain in the inherited list, so removing one of two
        // listeners keeps the receiver.
        if (dataChangeCallbackList.size() == 0) {
            stopWatchSimState();
        }
    }

    /**
     * Not synchronized itself, and called only from the synchronized stopListenDataChange.
     */
    private void stopWatchSimState() {
        if (!isWatch) return;
        isWatch = false;
        DCContext.getInstance().getContext().unregisterReceiver(receiver);
    }
}
