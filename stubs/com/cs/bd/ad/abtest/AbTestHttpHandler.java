// Stand-in for the maker's com.cs.bd.ad.abtest.AbTestHttpHandler: GETs the A/B test center (AB_SERVER) over OkHttp.
package com.cs.bd.ad.abtest;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AbTestHttpHandler {

    public interface IABTestHttpListener {
        void onFinish(String url, AbBean bean);

        void onException(String msg, int code);
    }

    // the A/B test center; set from the system property "app.server"
    public static String AB_SERVER = System.getProperty("app.server", "http://localhost:8090") + "/abtestcenter/ab";

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Context context;
    private final String sid;
    private final IABTestHttpListener listener;

    public AbTestHttpHandler(Context context, String sid, IABTestHttpListener listener) {
        this.context = context;
        this.sid = sid;
        this.listener = listener;
    }

    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("sid", sid);
        params.put("pkgname", context.getPackageName());
        params.put("cversion", String.valueOf(versionCode()));
        params.put("local", Locale.getDefault().getCountry());
        params.put("lang", Locale.getDefault().getLanguage());
        params.put("sys", String.valueOf(Build.VERSION.SDK_INT));
        String aid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        params.put("aid", aid == null ? "" : aid);
        return params;
    }

    // the reply arrives on an OkHttp thread
    public void startRequest() {
        HttpUrl base = HttpUrl.parse(AB_SERVER);
        if (base == null) {
            listener.onException("bad url " + AB_SERVER, -1);
            return;
        }
        HttpUrl.Builder builder = base.newBuilder();
        for (Map.Entry<String, String> entry : getParams().entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        final String url = builder.build().toString();
        CLIENT.newCall(new Request.Builder().url(url).get().build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onException(String.valueOf(e.getMessage()), -1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        listener.onException("http " + response.code(), response.code());
                        return;
                    }
                    listener.onFinish(url, new AbBean(response.body().string()));
                } finally {
                    response.close();
                }
            }
        });
    }

    private int versionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
