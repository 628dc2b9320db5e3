/*
 * Runs posted functions on one shared handler thread that exists from class load. execute throws
 * unless that thread is alive, then posts through getThreadHandler, whose Handler is built once
 * from getLooper; the overridden getLooper starts the thread when needed, so calling
 * getThreadHandler or getLooper first is what lets execute succeed.
 */
package com.transsion.kolun.cardtemplate.engine;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.function.Function;

/**
 * A handler thread for card rendering
 */
public class RenderThread extends HandlerThread {
  private static final String TAG = RenderThread.class.getSimpleName();

  private Handler mHandler;

  private static RenderThread sInstance = new RenderThread();

  private RenderThread() {
    super(TAG, 5);
  }

  /**
   * Execute function in render thread
   *
   * @param function function executed
   * @param object   parameter of function
   */
  public static void execute(Function function, Object... object) {
    if (!sInstance.isAlive()) {
      throw new IllegalStateException("RenderThread is not started");
    }

    sInstance.getThreadHandler().post(() -> function.apply(object));
  }

  public static RenderThread getInstance() {
    return sInstance;
  }

  @Override
  public Looper getLooper() {
    // Starting here matters because HandlerThread.getLooper returns null for a thread that is not
    // alive.
    if (!isAlive()) {
      start();
    }

    return super.getLooper();
  }

  public Handler getThreadHandler() {
    if (mHandler == null) {
      mHandler = new Handler(getLooper());
    }
    return mHandler;
  }
}
