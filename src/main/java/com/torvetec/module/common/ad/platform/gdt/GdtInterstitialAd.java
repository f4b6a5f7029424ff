package com.torvetec.module.common.ad.platform.gdt;

import com.cs.bd.ad.bean.CalneNorInfoBean;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.torvetec.module.common.ad.AdEventListener;
import com.torvetec.module.common.ad.BaseAdObject;
import com.torvetec.module.common.ad.type.fragment.FragmentAd;

/**
 * 广点通插屏，事件由 sdk 回调转发
 */
public class GdtInterstitialAd extends BaseAdObject<AdEventListener, UnifiedInterstitialAD> implements FragmentAd {

    public GdtInterstitialAd(CalneNorInfoBean calneNorInfoBean, int adIndex) {
        super(calneNorInfoBean, adIndex);
    }

    @Override
    protected void bindAdObject(UnifiedInterstitialAD ad) {
        // 展示、点击、关闭事件由 sdk 的加载回调转发
    }

    @Override
    public void destroy() {
        super.destroy();
        adObject.destroy();
    }
}
