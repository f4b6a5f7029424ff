/*
 * Lets an unlock-ad presenter report completion and closing to its view.
 */
package com.torvetec.module.common.ad.callback;

/**
 * Description: 解锁广告的callback
 */

public interface UnlockAdCallback {
    void onAdCompleted();
    void onAdClosed();
}
