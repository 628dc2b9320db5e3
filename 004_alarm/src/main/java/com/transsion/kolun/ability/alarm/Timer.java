/*
 * An immutable snapshot built by ClockTimerImpl.getTimer, so its remaining time does not keep
 * counting down; call getTimer again for a fresh value.
 */
package com.transsion.kolun.ability.alarm;

/**
 * What a countdown timer was when it was read.
 */
public class Timer {

    private final int mToken;
    private final long mLength;
    private final long mRemainingTime;
    private final boolean mRunning;
    private final boolean mBackground;

    public Timer(int token, long length, long remainingTime, boolean running, boolean background) {
        mToken = token;
        mLength = length;
        mRemainingTime = remainingTime;
        mRunning = running;
        mBackground = background;
    }

    public int getToken() {
        return mToken;
    }

    public long getLength() {
        return mLength;
    }

    /** Milliseconds left, 0 once it has run out. */
    public long getRemainingTime() {
        return mRemainingTime;
    }

    public boolean isRunning() {
        return mRunning;
    }

    /** Set without the clock's timer screen. */
    public boolean isBackground() {
        return mBackground;
    }

    @Override
    public String toString() {
        // Lists every field, for logging a snapshot in one line.
        return "Timer { token=" + mToken + ", length=" + mLength + ", remaining=" + mRemainingTime
                + ", running=" + mRunning + ", background=" + mBackground + " }";
    }
}
