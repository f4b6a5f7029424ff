package com.torvetec.module.common.ad.platform.feed;

import android.view.ViewGroup;

import com.cs.bd.ad.bean.CalneNorInfoBean;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.torvetec.module.common.ad.type.callback.AbstractCallbackAd;
import com.torvetec.module.common.ad.type.callback.AdCallback;
import com.torvetec.module.common.ad.type.callback.FragmentAttachable;

/**
 * 快手开屏（工厂的 8 号类型）：开屏以 Fragment 形式交给 FragmentAttachable 展示
 */
public class FeedNativeAd extends AbstractCallbackAd<AdCallback, KsSplashScreenAd> {
    private ViewGroup container;

    public FeedNativeAd(CalneNorInfoBean calneNorInfoBean, int adIndex) {
        super(calneNorInfoBean, adIndex);
    }

    @Override
    protected void bindAdObject(KsSplashScreenAd ad) {
        // 监听在取 Fragment 时设置
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    /**
     * 取出开屏 Fragment 交给宿主展示
     */
    public void setFragmentAttachable(FragmentAttachable attachable) {
        if (attachable == null) {
            return;
        }
        attachable.attachFragment(adObject.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                notifyClick();
            }

            @Override
            public void onAdShowError(int code, String msg) {
                notifyClose();
            }

            @Override
            public void onAdShowEnd() {
                notifyClose();
            }

            @Override
            public void onAdShowStart() {
                notifyShow();
            }

            @Override
            public void onSkippedAd() {
                notifyClose();
            }
        }));
    }

    @Override
    public void destroy() {
        super.destroy();
        container = null;
    }
}
