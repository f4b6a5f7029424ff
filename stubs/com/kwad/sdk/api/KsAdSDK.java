// Stand-in for Kuaishou (com.kwad.sdk.api) KsAdSDK: init succeeds; its load manager answers no fill.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static final KsLoadManager loadManager = new KsLoadManager();

    public static boolean init(Context context, SdkConfig config) {
        return true;
    }

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
