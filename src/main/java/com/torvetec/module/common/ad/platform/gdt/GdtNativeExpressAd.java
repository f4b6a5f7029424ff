package com.torvetec.module.common.ad.platform.gdt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cs.bd.ad.bean.CalneNorInfoBean;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.torvetec.module.common.ad.AdEventListener;
import com.torvetec.module.common.ad.AdViewUtils;
import com.torvetec.module.common.ad.BaseAdObject;
import com.torvetec.module.common.ad.type.view.AdView;

/**
 * 广点通模板信息流，加入容器时渲染
 */
public class GdtNativeExpressAd extends BaseAdObject<AdEventListener, NativeExpressADView> implements AdView {

    public GdtNativeExpressAd(CalneNorInfoBean calneNorInfoBean, int adIndex) {
        super(calneNorInfoBean, adIndex);
    }

    @Override
    protected void bindAdObject(NativeExpressADView adView) {
        // 展示、点击事件由 sdk 的加载回调转发
    }

    @Override
    public View createView(Context context) {
        adObject.render();
        return adObject;
    }

    @Override
    public void addView(ViewGroup container) {
        AdViewUtils.attachAdView(container, createView(container.getContext()));
    }

    @Override
    public void destroy() {
        super.destroy();
        adObject.destroy();
    }
}
