// Stand-in for the maker's ad SDK (com.cs.bd.ad) sdk.GdtAdCfg: GDT request options.
package com.cs.bd.ad.sdk;

import android.view.ViewGroup;

public class GdtAdCfg {
    private boolean useNativeAdExpress;

    public GdtAdCfg setSplashCfg(SplashCfg splashCfg) {
        return this;
    }

    public boolean isUseNativeAdExpress() {
        return useNativeAdExpress;
    }

    public static class SplashCfg {
        public SplashCfg(ViewGroup container) {
        }
    }
}
