package com.transsion.kolun.aidatacenter.common.scheduler;

/**
 * Runs work after a delay, off the caller's thread.
 */
public interface Scheduler {
    void execute(Runnable runnable, long delayMs);
}
