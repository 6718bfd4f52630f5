// Stand-in for the client of the app's file server (not served by any registry). Any static HTTP
// file server replaces that server: its base URL is the system property "yyoss.url" or the
// environment variable YYOSS_URL, by default http://localhost:8080/. A search asks the server,
// off the main thread, whether it holds a file of that name.
package com.youyi.yyosssdklibrary.SDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class YYOSSSDK {

    public enum FileEnum {File}

    public interface OnOssSearchListener {
        void result(boolean ok, String msg, List<FileBean> fileBeanList);
    }

    public static class FileBean {
        private final String fileName;
        private final String url;

        public FileBean(String fileName, String url) {
            this.fileName = fileName;
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public String getFileName() {
            return fileName;
        }
    }

    private static final YYOSSSDK INSTANCE = new YYOSSSDK();
    private final OkHttpClient client = new OkHttpClient();

    public static YYOSSSDK getInstance() {
        return INSTANCE;
    }

    private static String baseUrl() {
        String url = System.getProperty("yyoss.url", System.getenv("YYOSS_URL"));
        url = url == null ? "http://localhost:8080/" : url;
        return url.endsWith("/") ? url : url + "/";
    }

    public void searchList(FileEnum fileEnum, final String name, final OnOssSearchListener listener) {
        new Thread(() -> {
            String url = baseUrl() + name;
            try (Response response = client.newCall(new Request.Builder().url(url).head().build()).execute()) {
                if (response.isSuccessful()) {
                    List<FileBean> found = new ArrayList<>();
                    found.add(new FileBean(name, url));
                    listener.result(true, "found", found);
                } else if (response.code() == 404) {
                    listener.result(true, "not found", Collections.<FileBean>emptyList());
                } else {
                    listener.result(false, "HTTP " + response.code(), Collections.<FileBean>emptyList());
                }
            } catch (IOException e) {
                listener.result(false, e.toString(), Collections.<FileBean>emptyList());
            }
        }).start();
    }
}
