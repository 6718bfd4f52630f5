// Stand-in for the billing service (not rebuilt): the user is never VIP and every purchase
// answers unpaid, on the main thread.
package com.drarovia.readingpen.wxapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class YYPaySDK {

    public interface OnPayListener {
        void result(boolean paid, String msg);
    }

    private static boolean sVip = false;

    public static boolean getVip(Context context) {
        return sVip;
    }

    public static void buyVip(Context context, OnPayListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.result(false, "未支付"));
    }
}
