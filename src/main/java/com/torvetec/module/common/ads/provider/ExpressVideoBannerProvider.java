/*
 * Video variant of the express banner. It keeps the parent's click, show, render and dislike
 * handling, then adds a video listener whose callbacks are all empty and allows video playback to
 * be interrupted.
 */
package com.torvetec.module.common.ads.provider;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cs.bd.ad.bean.CalneNorInfoBean;

public class ExpressVideoBannerProvider extends ExpressBannerProvider {

    public ExpressVideoBannerProvider(CalneNorInfoBean model, int onlineAdvType) {
        super(model, onlineAdvType);
    }

    @Override
    protected void bindAdObject(TTNativeExpressAd ad) {
        // The parent call installs the interaction listener and requests rendering, so the video
        // listener and the interrupt flag are set after rendering has already been requested.
        super.bindAdObject(ad);
        ad.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
            @Override
            public void onVideoLoad() {
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
            }

            @Override
            public void onVideoAdStartPlay() {
            }

            @Override
            public void onVideoAdPaused() {
            }

            @Override
            public void onVideoAdContinuePlay() {
            }

            @Override
            public void onProgressUpdate(long current, long duration) {
            }

            @Override
            public void onVideoAdComplete() {
            }

            @Override
            public void onClickRetry() {
            }
        });
        ad.setCanInterruptVideoPlay(true);
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
