/*
 * Wraps a ScheduledThreadPoolExecutor whose core size is the threads argument. execute schedules
 * each runnable as a one-shot task after delayMs.
 */
package com.transsion.kolun.aidatacenter.common.scheduler;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Scheduler on a pool of named daemon threads, started on first use.
 */
public class ThreadPoolScheduler implements Scheduler {
    private final ScheduledThreadPoolExecutor executor;

    public ThreadPoolScheduler(String name, int threads) {
        AtomicInteger count = new AtomicInteger();
        // The shared counter names the threads name-1, name-2 and so on. Daemon threads don't keep
        // the process alive.
        executor = new ScheduledThreadPoolExecutor(threads, runnable -> {
            Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
    }

    @Override
    public void execute(Runnable runnable, long delayMs) {
        // A zero or negative delay runs the task as soon as a pool thread is free.
        executor.schedule(runnable, delayMs, TimeUnit.MILLISECONDS);
    }
}
