// Stand-in for the device's on-device OCR engine (a device part, not rebuilt): this device
// recognises nothing, so every bitmap gives (false, "", no lines), on the main thread.
package com.example.hiaidevocrlibrary;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class HIAIOCRSDK {

    public interface OnOCRResultListener {
        void result(boolean isOCR, String text, List<HwOCRBean> list);
    }

    private static final HIAIOCRSDK INSTANCE = new HIAIOCRSDK();

    public static HIAIOCRSDK getInstance() {
        return INSTANCE;
    }

    public void OCRBitmap(Bitmap bitmap, OnOCRResultListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.result(false, "", new ArrayList<HwOCRBean>()));
    }
}
