package com.torvetec.module.common.ad.platform.gdt;

import com.cs.bd.ad.bean.CalneNorInfoBean;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.torvetec.module.common.ad.AdEventListener;
import com.torvetec.module.common.ad.BaseAdObject;
import com.torvetec.module.common.ad.type.feed.FeedAd;

/**
 * 广点通自渲染信息流（含视频）
 */
public class GdtVideoAd extends BaseAdObject<AdEventListener, NativeUnifiedADData> implements FeedAd {

    public GdtVideoAd(CalneNorInfoBean calneNorInfoBean, int adIndex) {
        super(calneNorInfoBean, adIndex);
    }

    @Override
    protected void bindAdObject(NativeUnifiedADData adData) {
        adData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                notifyShow();
            }

            @Override
            public void onADClicked() {
                notifyClick();
            }

            @Override
            public void onADError(AdError error) {
            }

            @Override
            public void onADStatusChanged() {
            }
        });
    }
}
