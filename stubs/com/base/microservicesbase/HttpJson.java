// Part of the stand-in for the maker's micro-service client (com.base.*): a GET with query parameters over OkHttp, answered on the main thread.
package com.base.microservicesbase;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpJson {

    public interface Listener {
        void onBody(String body);

        void onError(Exception e);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void get(String url, Map<String, ?> params, final Listener listener) {
        HttpUrl base = HttpUrl.parse(url);
        if (base == null) {
            throw new IllegalArgumentException("bad url " + url);
        }
        HttpUrl.Builder builder = base.newBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        CLIENT.newCall(new Request.Builder().url(builder.build()).get().build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> listener.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        IOException e = new IOException("http " + response.code());
                        MAIN.post(() -> listener.onError(e));
                        return;
                    }
                    String body = response.body().string();
                    MAIN.post(() -> listener.onBody(body));
                } catch (IOException e) {
                    MAIN.post(() -> listener.onError(e));
                } finally {
                    response.close();
                }
            }
        });
    }
}
