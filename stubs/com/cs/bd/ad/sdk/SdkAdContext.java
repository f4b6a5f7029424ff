// Stand-in for the maker's ad SDK (com.cs.bd.ad) sdk.SdkAdContext: an application context that also carries the Activity.
package com.cs.bd.ad.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public abstract class SdkAdContext extends ContextWrapper {
    private final Activity activity;

    public SdkAdContext(Context base, Activity activity) {
        super(base);
        this.activity = activity;
    }

    public abstract boolean needPassActivity2FbNativeAd();

    public Activity getActivity() {
        return activity;
    }
}
