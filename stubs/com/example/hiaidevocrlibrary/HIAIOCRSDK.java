// Stand-in for the device's on-device OCR engine (a device part, not rebuilt): it hands the
// picture on to Tesseract (Debian's tesseract-ocr with tesseract-ocr-chi-sim) off the main
// thread, and calls the listener on the main thread.
package com.example.hiaidevocrlibrary;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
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
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String text = tesseract(bitmap);
            ArrayList<HwOCRBean> lines = new ArrayList<>();
            for (String line : text.split("\n")) {
                line = line.trim();
                if (!line.isEmpty()) {
                    HwOCRBean bean = new HwOCRBean();
                    bean.text = line;
                    lines.add(bean);
                }
            }
            main.post(() -> listener.result(!text.isEmpty(), text, lines));
        }).start();
    }

    /** The trimmed text that Tesseract reads, or "" when it fails or is missing. */
    private static String tesseract(Bitmap bitmap) {
        File png = null;
        try {
            png = File.createTempFile("ocr", ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Process process = new ProcessBuilder("tesseract", png.getPath(), "stdout", "-l", "chi_sim")
                    .redirectError(new File("/dev/null")).start();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    text.write(buffer, 0, n);
                }
            }
            return process.waitFor() == 0 ? new String(text.toByteArray(), StandardCharsets.UTF_8).trim() : "";
        } catch (Exception e) {
            return "";
        } finally {
            if (png != null) {
                png.delete();
            }
        }
    }
}
