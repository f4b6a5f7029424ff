/*
 * Lazily builds and caches one DummyActivity from the CommerceEnv application context, which
 * serves as the host passed to the ad pool lookups. Loading this class also turns FrameConfig
 * debug off in a static initializer.
 */
package com.calnenor.ad.commerce;

import android.content.Context;

import com.calnenor.ad.commerce.ab.AdConfig;
import com.calnenor.ad.commerce.adplatform.AdSourceConfig;
import com.calnenor.ad.commerce.adplatform.TTInterstitialVideoAdOpt;
import com.calnenor.ad.commerce.adplatform.TTTemplateInterstitialAdOpt;

import com.torvetec.module.framework.dummy.DummyActivity;
import flow.frame.core.FrameConfig;

public class DummyActivityHolder {
    private static DummyActivity dummyActivity;

    public static DummyActivity getDummyActivity() {
        if (dummyActivity == null) {
            // Requires CommerceEnv.init to have run first, because instance is null until then.
            Context context = CommerceEnv.instance.getAppContext();
            dummyActivity = DummyActivity.getInstance(context);
        }
        return dummyActivity;
    }

    private static int cacheLimit = AdConfig.getInstance().getSplashId();

    private static final AdSourceConfig[] adSources =  new AdSourceConfig[] {
            TTInterstitialVideoAdOpt.INSTANCE,
            TTTemplateInterstitialAdOpt.INSTANCE
    };


    static {
        FrameConfig.setDebug(false);
    }

}
