/*
 * Forwards each ad event to an optional wrapped callback and skips forwarding when that callback
 * is null. After forwarding onAdClosed, it destroys the ad that reported the close.
 */
package com.calnenor.ad.commerce.requester;

import flow.frame.ad.requester.AdRequestResult;
import flow.frame.ad.requester.AdInfo;

public class DelegatingAdListener extends AdRequestResult.AdRequestCallback {

    /**
     * May be null; every forwarding method checks it first.
     */
    private AdRequestResult.AdRequestCallback listener;

    /**
     * AdFacade uses this when showing a cached ad, so the shown ad is freed once it closes.
     */
    public DelegatingAdListener(AdRequestResult.AdRequestCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onAdLoaded(AdRequestResult adRequester, AdInfo result) {
        // 加载成功
        if (listener != null) {
            listener.onAdLoaded(adRequester, result);
        }
    }

    @Override
    public void onAdFailed(AdRequestResult adRequester, int error) {
        // 加载失败
        if (listener != null) {
            listener.onAdFailed(adRequester, error);
        }
    }

    @Override
    public void onAdClicked(AdRequestResult adRequester) {
        if (listener != null) {
            listener.onAdClicked(adRequester);
        }
    }

    @Override
    public void onAdShown(AdRequestResult adRequester) {
        if (listener != null) {
            listener.onAdShown(adRequester);
        }
    }

    @Override
    public void onAdClosed(AdRequestResult adRequester) {
        // The wrapped callback hears the close before the destroy that follows, and the destroy
        // runs even when there is no callback.
        if (listener != null) {
            listener.onAdClosed(adRequester);
        }
        // 广告关闭后自动释放内部资源
        adRequester.destroy();
    }

    @Override
    public void onAdHidden(AdRequestResult adRequester) {
        if (listener != null) {
            listener.onAdHidden(adRequester);
        }
    }

    @Override
    public void onAdDestroyed(AdRequestResult adRequester) {
        if (listener != null) {
            listener.onAdDestroyed(adRequester);
        }
    }
}
