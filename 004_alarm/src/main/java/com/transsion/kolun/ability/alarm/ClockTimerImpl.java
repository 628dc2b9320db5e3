/*
 * All instances share one static map and a static token counter, and every method reads or changes
 * them only while synchronized on that map. Tokens only grow, so the map's highest key is always
 * the most recently started timer still present, which is how the current-timer token resolves.
 * Each entry keeps one long whose meaning flips with its running flag, so stopTimer converts an
 * end time into time left. The Context is taken but unused.
 */
package com.transsion.kolun.ability.alarm;

import android.content.Context;
import android.os.SystemClock;

import java.util.TreeMap;

/**
 * The process's countdown timers, kept here by token (1, 2, ...) for as long as the process
 * lives, so that every AlarmController sees the same ones. A running timer counts down on the
 * elapsed-time clock; a stopped one keeps the time it had left.
 */
public class ClockTimerImpl implements IClockTimer {

    /**
     * find maps this to the map's last entry, the highest token.
     */
    private static final int CURRENT = -1;
    private static final TreeMap<Integer, Entry> sTimers = new TreeMap<>();
    /**
     * Starts at 0, so the first timer gets token 1; removed tokens are never handed out again.
     */
    private static int sLastToken;

    private static class Entry {
        final int token;
        long length;
        /** End on the elapsed-time clock while running, else the time left. */
        long endOrRemaining;
        boolean running;
        boolean background;

        Entry(int token) {
            this.token = token;
        }

        /**
         * For example, an end of 10000 at now 12000 gives 0 rather than -2000.
         */
        long remaining(long now) {
            return running ? Math.max(0, endOrRemaining - now) : endOrRemaining;
        }

        /**
         * This also restarts a stopped timer with the full new length rather than its leftover
         * time.
         */
        void set(long length, boolean background, long now) {
            this.length = length;
            this.background = background;
            endOrRemaining = now + length;
            running = true;
        }
    }

    public ClockTimerImpl(Context context) {
    }

    /**
     * Callers hold the map's lock, since find reads the shared map.
     */
    private static Entry find(int token) {
        if (token == CURRENT) {
            return sTimers.isEmpty() ? null : sTimers.lastEntry().getValue();
        }
        return sTimers.get(token);
    }

    @Override
    public boolean startTimer(long length, boolean background) {
        // Checked before taking a token, so a rejected start uses up no token.
        if (length <= 0) {
            return false;
        }
        synchronized (sTimers) {
            Entry entry = new Entry(++sLastToken);
            entry.set(length, background, SystemClock.elapsedRealtime());
            sTimers.put(entry.token, entry);
        }
        return true;
    }

    @Override
    public boolean updateTimer(int token, long length, boolean background) {
        synchronized (sTimers) {
            Entry entry = find(token);
            if (entry == null || length <= 0) {
                return false;
            }
            entry.set(length, background, SystemClock.elapsedRealtime());
            return true;
        }
    }

    @Override
    public Timer getTimer(int token) {
        synchronized (sTimers) {
            Entry entry = find(token);
            // Returns a copy, and a timer that has run out still reports running with 0 left.
            return entry == null ? null : new Timer(entry.token, entry.length,
                    entry.remaining(SystemClock.elapsedRealtime()), entry.running, entry.background);
        }
    }

    @Override
    public boolean stopTimer(int token) {
        synchronized (sTimers) {
            Entry entry = find(token);
            if (entry == null || !entry.running) {
                return false;
            }
            // For example, an end of 20000 at now 15000 stores 5000, which later reads return
            // unchanged until updateTimer restarts it.
            entry.endOrRemaining = entry.remaining(SystemClock.elapsedRealtime());
            entry.running = false;
            return true;
        }
    }

    @Override
    public boolean removeTimer(int token) {
        synchronized (sTimers) {
            Entry entry = find(token);
            // Removing by the entry's own token lets -1 remove the latest timer, after which the
            // one started before it becomes current.
            return entry != null && sTimers.remove(entry.token) != null;
        }
    }
}
