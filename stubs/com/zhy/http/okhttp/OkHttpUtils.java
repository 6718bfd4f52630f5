// Stand-in for okhttputils (com.zhy, not served by any registry), on okhttp3: a GET whose body is
// saved into the FileCallBack's file off the main thread; the callback runs on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static Request get() {
        return new Request();
    }

    public static class Request {
        private String url;

        public Request url(String url) {
            this.url = url;
            return this;
        }

        public Request build() {
            return this;
        }

        public void execute(final FileCallBack callBack) {
            final Handler main = new Handler(Looper.getMainLooper());
            CLIENT.newCall(new okhttp3.Request.Builder().url(url).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    main.post(() -> callBack.onError(call, e));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try (Response r = response) {
                        if (!r.isSuccessful()) {
                            throw new IOException("HTTP " + r.code());
                        }
                        final long total = r.body().contentLength();
                        // Unlike okhttputils, whose FileCallBack creates a missing destDir before
                        // saving, this stub opens the file directly, so a missing directory makes
                        // FileOutputStream throw and the download ends in onError on the main
                        // thread.
                        final File file = new File(callBack.destDir, callBack.destName);
                        try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            long done = 0;
                            for (int n; (n = in.read(buffer)) != -1; ) {
                                out.write(buffer, 0, n);
                                done += n;
                                final float progress = total > 0 ? done / (float) total : 0;
                                main.post(() -> callBack.inProgress(progress, total));
                            }
                        }
                        main.post(() -> callBack.onResponse(file));
                    } catch (IOException e) {
                        main.post(() -> callBack.onError(call, e));
                    }
                }
            });
        }
    }
}
