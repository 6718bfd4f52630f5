// Stand-in for the YY camera and album picker (not served by any registry; the device's camera
// and gallery are not rebuilt): the "taken photo" is the newest image in the device's DCIM
// folder, and the album hands back the newest images of its Pictures folder.
package com.youyi.yychosesdk.SDK;

import android.content.Context;
import android.os.Environment;

import com.youyi.yychosesdk.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class YYChoseSDK {

    public interface OnSelectListener {
        void onResult(ArrayList<Photo> photos, boolean original);

        void onCancel();
    }

    public static YYChoseSDK getInstance(Context context) {
        return new YYChoseSDK();
    }

    public void camera(OnSelectListener listener) {
        pick(Environment.DIRECTORY_DCIM, 1, listener);
    }

    public void chosePic(boolean original, int count, OnSelectListener listener) {
        pick(Environment.DIRECTORY_PICTURES, count, listener);
    }

    private void pick(String folder, int count, OnSelectListener listener) {
        File[] images = Environment.getExternalStoragePublicDirectory(folder)
                .listFiles((dir, name) -> name.toLowerCase().matches(".*\\.(jpe?g|png|webp)"));
        if (images == null || images.length == 0) {
            listener.onCancel();
            return;
        }
        Arrays.sort(images, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        ArrayList<Photo> photos = new ArrayList<>();
        for (int i = 0; i < Math.min(count, images.length); i++) {
            photos.add(new Photo(images[i].getAbsolutePath()));
        }
        listener.onResult(photos, false);
    }
}
