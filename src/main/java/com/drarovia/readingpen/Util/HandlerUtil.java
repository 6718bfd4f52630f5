/*
 * Static one-shot timer. start cancels any pending timer and calls back with true on the main
 * thread after ms. stop cancels the timer.
 */
package com.drarovia.readingpen.Util;

import android.os.Handler;
import android.os.Looper;

/**
 * A one-shot timer on the main thread.
 */
public class HandlerUtil {

    public interface OnTimeResult {
        void result(boolean isFinish);
    }

    private static Handler mHandler;

    public static void start(long ms, final OnTimeResult onTimeResult) {
        stop();
        mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(() -> onTimeResult.result(true), ms);
    }

    public static void stop() {
        if (mHandler != null) {
            // A null token removes every pending callback on this handler.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
