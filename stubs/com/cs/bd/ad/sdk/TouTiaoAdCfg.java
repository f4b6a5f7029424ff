// Stand-in for the maker's ad SDK (com.cs.bd.ad) sdk.TouTiaoAdCfg: Pangle request options.
package com.cs.bd.ad.sdk;

import com.bytedance.sdk.openadsdk.AdSlot;

public class TouTiaoAdCfg {
    public AdSlot adSlot;
    private boolean useBannerAdExpress;
    private boolean useInterstitialAdExpress;
    private boolean useDrawAdExpress;

    public TouTiaoAdCfg(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    public TouTiaoAdCfg setUseBannerAdExpress(boolean use) {
        useBannerAdExpress = use;
        return this;
    }

    public boolean isUseBannerAdExpress() {
        return useBannerAdExpress;
    }

    public boolean isUseInterstitialAdExpress() {
        return useInterstitialAdExpress;
    }

    public TouTiaoAdCfg setUseDrawAdExpress(boolean use) {
        useDrawAdExpress = use;
        return this;
    }

    public boolean isUseDrawAdExpress() {
        return useDrawAdExpress;
    }
}
