// Stand-in for the maker's com.base.services.version.VersionRequester: GETs the version check (VERSION_SERVER), answers on the main thread.
package com.base.services.version;

import android.content.Context;

import com.base.microservicesbase.HttpJson;
import com.base.microservicesbase.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class VersionRequester {

    // the version check service; set from the system property "app.server"
    public static String VERSION_SERVER = System.getProperty("app.server", "http://localhost:8090") + "/version/check";

    public static void request(Context context, Map<String, Object> params, final ResponseCallback<VersionResponse> callback) {
        HttpJson.get(VERSION_SERVER, params, new HttpJson.Listener() {
            @Override
            public void onBody(String body) {
                try {
                    callback.onSuccess(new VersionResponse(new JSONObject(body)));
                } catch (JSONException e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }
}
