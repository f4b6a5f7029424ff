/*
 * Wraps one shared OkHttp client with 30-second connect, read and write timeouts and builds POST
 * calls carrying a JSON body. postJson only creates the Call; the caller must execute or enqueue
 * it.
 */
package com.torvetec.module.photoedit.filter.processor;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * <pre>
 * desc: 请求api
 * </pre>
 */

public class FilterApiClient {
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built client to
     * other threads.
     */
    private volatile static FilterApiClient instance;
    private OkHttpClient client;

    public static FilterApiClient getInstance() {
        if (instance == null) {
            synchronized (FilterApiClient.class) {
                if (instance == null) {
                    instance = new FilterApiClient();
                }
            }
        }
        return instance;
    }

    private FilterApiClient() {
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public Call postJson(String url,
                         Map<String, String> headers,
                         Map<String, String> params,
                         JSONObject json) {
        final MediaType JSON = MediaType.parse("application/json");
        Request.Builder requestBuilder = new Request.Builder();
        // url must be a well-formed http or https URL, because HttpUrl.parse returns null
        // otherwise.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();

        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                requestBuilder.addHeader(header.getKey(), header.getValue());
            }
        }
        // Parameters go into the query string, not the body; for example {a=1, b=2} appends a=1
        // and b=2 as query parameters, which OkHttp percent-encodes.
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
        }

        // json must be non-null. Its toString text becomes the body, with media type
        // application/json.
        RequestBody body = RequestBody.create(JSON, json.toString());
        Request request = requestBuilder.url(urlBuilder.build()).post(body).build();
        return client.newCall(request);
    }
}
