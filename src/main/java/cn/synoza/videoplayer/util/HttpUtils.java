package cn.synoza.videoplayer.util;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Plain HTTP GET for the player (playlist probing, caching). The callback runs on an OkHttp
 * thread, not on the main thread.
 */
public class HttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private HttpUtils() {
    }

    public static void sendOkHttpRequest(String url, Callback callback) {
        Request request = new Request.Builder().url(url).build();
        CLIENT.newCall(request).enqueue(callback);
    }
}
