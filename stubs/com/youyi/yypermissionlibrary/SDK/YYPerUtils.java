// Stand-in for the YY permission SDK (not served by any registry): answers whether the app holds
// the external-storage permission.
package com.youyi.yypermissionlibrary.SDK;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class YYPerUtils {

    public static void sd(Context context, String msg, OnPerListener listener) {
        boolean granted = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        listener.result(granted, msg);
    }

    public static void sdThree(Context context, String msg, OnPerListener listener) {
        sd(context, msg, listener);
    }
}
