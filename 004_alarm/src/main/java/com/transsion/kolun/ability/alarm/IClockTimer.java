package com.transsion.kolun.ability.alarm;

/**
 * Countdown timers. Token -1 means the current timer, the one started last of those left.
 */
public interface IClockTimer {

    boolean startTimer(long length, boolean background);

    boolean updateTimer(int token, long length, boolean background);

    Timer getTimer(int token);

    boolean stopTimer(int token);

    boolean removeTimer(int token);
}
