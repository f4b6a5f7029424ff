/*
 * Wraps a loaded TTBannerView so the ad layer can show it as a view and be told of its clicks,
 * shows and closes. bindAdObject forwards the SDK listener's click, show and close events to the
 * inherited notify methods, and drops the opened and left-application events. createView makes a
 * FrameLayout and fills it through addView. destroy runs the base cleanup before destroying the
 * SDK banner.
 */
package com.torvetec.module.common.toutiao;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.banner.TTAdBannerListener;
import com.bytedance.msdk.api.banner.TTBannerView;
import com.cs.bd.ad.bean.CalneNorInfoBean;
import com.torvetec.module.common.ad.AdEventListener;
import com.torvetec.module.common.ad.AdViewUtils;
import com.torvetec.module.common.ad.BaseAdObject;
import com.torvetec.module.common.ad.type.view.BannerAd;

public class BannerProvider extends BaseAdObject<AdEventListener, TTBannerView> implements BannerAd {

    // 构造函数
    public BannerProvider(CalneNorInfoBean calneNorInfoBean, int adPosition) {
        super(calneNorInfoBean, adPosition);
    }

    @Override
    protected void bindAdObject(TTBannerView adObject) {
        adObject.setTTAdBannerListener(new TTAdBannerListener() {
            @Override
            public void onAdClicked() {
                notifyClick();
            }

            @Override
            public void onAdShow() {
                notifyShow();
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
                notifyClose();
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        adObject.destroy();
    }

    @Override
    public View createView(Context context) {
        FrameLayout container = new FrameLayout(context);
        // The container is returned even when addView attaches nothing, so a caller may get an
        // empty FrameLayout.
        addView(container);
        return container;
    }

    @Override
    public void addView(ViewGroup container) {
        View bannerView = adObject.getBannerView();
        // getBannerView can return null; then nothing is attached and onAttached is skipped.
        if (bannerView != null) {
            AdViewUtils.attachAdView(container, bannerView);
            onAttached(container);
        }
    }

    private void onAttached(ViewGroup container) {

    }
}
