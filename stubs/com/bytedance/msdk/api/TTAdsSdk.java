// Stand-in for GroMore (com.bytedance.msdk.api) TTAdsSdk: initialize succeeds and counts as the mediation config being loaded
// (there is no config server); waiting callbacks then hear configLoad on the main thread.
package com.bytedance.msdk.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TTAdsSdk {
    private static boolean initialized;
    private static final List<TTSettingConfigCallback> callbacks = new ArrayList<>();

    public static synchronized void initialize(Context context, TTAdConfig config) {
        initialized = true;
        final List<TTSettingConfigCallback> waiting = new ArrayList<>(callbacks);
        NoFill.post(() -> {
            for (TTSettingConfigCallback callback : waiting) {
                callback.configLoad();
            }
        });
    }

    public static synchronized boolean configLoadSuccess() {
        return initialized;
    }

    public static synchronized void registerConfigCallback(TTSettingConfigCallback callback) {
        callbacks.add(callback);
        if (initialized) {
            NoFill.post(callback::configLoad);
        }
    }

    public static synchronized void unregisterConfigCallback(TTSettingConfigCallback callback) {
        callbacks.remove(callback);
    }
}
