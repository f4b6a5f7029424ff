package com.torvetec.module.common.ad;

import com.calnenor.ad.bean.BaseAdBean;

/**
 * Listener of a module ad manager: loaded, clicked, closed, and failed (no fill) for the callers
 * that fall back on it.
 */
public interface AdListener {

    void onAdLoaded(BaseAdBean adBean);

    void onAdClicked(Object object);

    void onAdClosed(Object object);

    /**
     * The load ended without an ad.
     */
    default void onAdFailed() {
    }
}
