package com.torvetec.module.common.ad.platform.gdt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cs.bd.ad.bean.CalneNorInfoBean;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.torvetec.module.common.ad.AdEventListener;
import com.torvetec.module.common.ad.AdViewUtils;
import com.torvetec.module.common.ad.BaseAdObject;
import com.torvetec.module.common.ad.type.view.BannerAd;

/**
 * 广点通 banner，事件由 sdk 回调转发
 */
public class GdtBannerAd extends BaseAdObject<AdEventListener, UnifiedBannerView> implements BannerAd {

    public GdtBannerAd(CalneNorInfoBean calneNorInfoBean, int adIndex) {
        super(calneNorInfoBean, adIndex);
    }

    @Override
    protected void bindAdObject(UnifiedBannerView bannerView) {
        // 展示、点击事件由 sdk 的加载回调转发
    }

    @Override
    public View createView(Context context) {
        return adObject;
    }

    @Override
    public void addView(ViewGroup container) {
        AdViewUtils.attachAdView(container, adObject);
    }

    @Override
    public void destroy() {
        super.destroy();
        adObject.destroy();
    }
}
