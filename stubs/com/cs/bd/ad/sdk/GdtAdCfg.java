// Stand-in for the maker's ad SDK (com.cs.bd.ad) sdk.GdtAdCfg: GDT request options.
package com.cs.bd.ad.sdk;

import android.view.ViewGroup;

public class GdtAdCfg {
    private SplashCfg splashCfg;
    private boolean useNativeAdExpress;

    public GdtAdCfg setSplashCfg(SplashCfg splashCfg) {
        this.splashCfg = splashCfg;
        return this;
    }

    public SplashCfg getSplashCfg() {
        return splashCfg;
    }

    public boolean isUseNativeAdExpress() {
        return useNativeAdExpress;
    }

    public static class SplashCfg {
        private final ViewGroup container;

        public SplashCfg(ViewGroup container) {
            this.container = container;
        }

        public ViewGroup getContainer() {
            return container;
        }
    }
}
