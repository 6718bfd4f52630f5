// Stand-in for the ad network (an ad service, not rebuilt): there is no ad to show, so every ad
// reports itself finished, on the main thread.
package com.drarovia.readingpen.AD;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ADSDK {

    public static boolean mIsGDT = false;

    private static final ADSDK INSTANCE = new ADSDK();

    public interface OnADFinishListener {
        void result(boolean isFinish);
    }

    public static ADSDK getInstance() {
        return INSTANCE;
    }

    public void showAD(Context context, boolean full, OnADFinishListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.result(true));
    }
}
