/*
 * Wraps the application context together with its Activity for the ad SDK, and answers false to
 * needPassActivity2FbNativeAd.
 */
package com.torvetec.module.common.ad;

import android.app.Activity;
import android.content.Context;

import com.cs.bd.ad.sdk.SdkAdContext;

public class AdContext extends SdkAdContext {
    public AdContext(Context context, Activity activity) {
        super(context, activity);
    }

    @Override
    public boolean needPassActivity2FbNativeAd() {
        return false;
    }
}
