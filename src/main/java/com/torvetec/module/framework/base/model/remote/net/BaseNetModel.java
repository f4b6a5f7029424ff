package com.torvetec.module.framework.base.model.remote.net;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Remote part of a model: runs the requests a BaseHttpRequestBuilder describes over OkHttp.
 */
public class BaseNetModel {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private static final Gson GSON = new Gson();

    protected Context context;

    public BaseNetModel(Context context) {
        this.context = context;
    }

    /**
     * Emits the reply body, or the body parsed by Gson when the builder has a result type.
     */
    public Observable request(final BaseHttpRequestBuilder builder) {
        return Observable.fromCallable(() -> {
            ResponseBody body = call(builder);
            Class<?> type = builder.getResultType();
            if (type == null) {
                return body;
            }
            try {
                return GSON.fromJson(body.string(), type);
            } finally {
                body.close();
            }
        });
    }

    /**
     * Emits the reply body as a string.
     */
    public Observable<String> execute(final BaseHttpRequestBuilder builder) {
        return Observable.fromCallable(() -> {
            ResponseBody body = call(builder);
            try {
                return body.string();
            } finally {
                body.close();
            }
        });
    }

    /**
     * Emits the reply parsed to the builder's result type.
     */
    @SuppressWarnings("unchecked")
    public <T> Observable<T> sendRequest(BaseHttpRequestBuilder builder) {
        return (Observable<T>) request(builder);
    }

    private ResponseBody call(BaseHttpRequestBuilder builder) throws IOException {
        Map<String, Object> params = builder.getParams();
        Request.Builder request = new Request.Builder();
        if (builder.getMethod() == BaseHttpRequestBuilder.METHOD.POST) {
            request.url(builder.getUrl()).post(RequestBody.create(JSON, GSON.toJson(params)));
        } else {
            HttpUrl.Builder url = HttpUrl.get(builder.getUrl()).newBuilder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                url.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
            request.url(url.build()).get();
        }
        Response response = CLIENT.newCall(request.build()).execute();
        if (!response.isSuccessful() || response.body() == null) {
            response.close();
            throw new IOException("HTTP " + response.code() + " " + builder.getUrl());
        }
        return response.body();
    }
}
