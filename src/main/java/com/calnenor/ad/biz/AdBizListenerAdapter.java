/*
 * Supplies empty click and close handlers, so a subclass needs to implement only onAdReady.
 */
package com.calnenor.ad.biz;

public abstract class AdBizListenerAdapter implements AdBizListener {

    @Override
    public void onAdClicked(Object obj) {

    }

    @Override
    public void onAdClosed(Object obj) {

    }

}
