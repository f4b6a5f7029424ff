package com.torvetec.module.common.ad.platform.gdt;

import android.view.ViewGroup;

import com.cs.bd.ad.bean.CalneNorInfoBean;
import com.qq.e.ads.splash.SplashAD;
import com.torvetec.module.common.ad.type.callback.AbstractCallbackAd;
import com.torvetec.module.common.ad.type.callback.AdCallback;

/**
 * 广点通开屏（工厂的 8 号类型）：请求时已展示进 GdtAdCfg.SplashCfg 的容器，
 * 展示、点击、关闭与倒计时由 sdk 回调转发
 */
public class GdtNativeAd extends AbstractCallbackAd<AdCallback, SplashAD> {
    private ViewGroup container;

    public GdtNativeAd(CalneNorInfoBean calneNorInfoBean, int adIndex) {
        super(calneNorInfoBean, adIndex);
    }

    @Override
    protected void bindAdObject(SplashAD splashAD) {
        // 事件由 sdk 的加载回调转发
    }

    /**
     * 开屏所在的目标容器
     */
    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void destroy() {
        super.destroy();
        container = null;
    }
}
