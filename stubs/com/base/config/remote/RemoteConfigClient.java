// Stand-in for the maker's com.base.config.remote.RemoteConfigClient: GETs the remote config (CONFIG_SERVER) for the asked keys, answers on the main thread.
package com.base.config.remote;

import android.content.Context;
import android.text.TextUtils;

import com.base.microservicesbase.HttpJson;
import com.base.microservicesbase.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfigClient {

    // the remote config service; set from the system property "app.server"
    public static String CONFIG_SERVER = System.getProperty("app.server", "http://localhost:8090") + "/remoteconfig/configs";

    // keys: comma-separated config keys; the answer holds those the server knows
    public static void requestConfigs(Context context, String keys, Map<String, Object> params,
                                      final RequestCallback<Map<String, String>> callback) {
        if (TextUtils.isEmpty(keys)) {
            throw new IllegalArgumentException("no config keys");
        }
        Map<String, Object> query = new HashMap<>(params);
        query.put("keys", keys);
        final String[] wanted = keys.split(",");
        HttpJson.get(CONFIG_SERVER, query, new HttpJson.Listener() {
            @Override
            public void onBody(String body) {
                try {
                    JSONObject json = new JSONObject(body);
                    Map<String, String> result = new HashMap<>();
                    for (String key : wanted) {
                        if (json.has(key)) {
                            result.put(key, json.getString(key));
                        }
                    }
                    callback.onSuccess(result);
                } catch (JSONException e) {
                    callback.onFailure(e);
                }
            }

            @Override
            public void onError(Exception e) {
                callback.onFailure(e);
            }
        });
    }
}
