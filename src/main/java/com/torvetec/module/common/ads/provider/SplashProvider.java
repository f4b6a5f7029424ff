/*
 * Adapts a splash ad. SDK click and show become click and show events, and both skip and natural
 * time-over map to a close event. When the static flag disallows the SDK countdown, bindAdObject
 * turns that countdown off and the provider runs its own 6-second timer instead. That timer starts
 * when the splash view is attached, reports progress each second and signals finish at the end.
 * destroy cancels the timer and drops it.
 */
package com.torvetec.module.common.ads.provider;

import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.cs.bd.ad.bean.CalneNorInfoBean;
import com.torvetec.module.common.ad.AdViewUtils;
import com.torvetec.module.common.ad.type.callback.AbstractCallbackAd;
import com.torvetec.module.common.ad.type.callback.AdCallback;
import com.torvetec.module.common.ad.type.callback.ExpressCallbackAd;

public class SplashProvider extends AbstractCallbackAd<AdCallback, TTSplashAd> implements ExpressCallbackAd {
    // Own countdown, used when the SDK countdown is disabled
    private CountDownTimer countdownTimer;
    /**
     * Static, so one value governs every splash instance. Nothing here changes it from true, and
     * while it is true the local timer is never started.
     */
    private static boolean sdkCountdownAllowed = true;

    public SplashProvider(CalneNorInfoBean model, int onlineAdvType) {
        super(model, onlineAdvType);
        // Counts 6000 ms in 1000 ms steps, so onTick reports roughly 6000, 5000 and so on down to
        // 1000 ms remaining before onFinish fires.
        countdownTimer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // With no listener the timer cancels itself instead of ticking on, so onFinish is
                // then never reported.
                if (listener != null) {
                    notifyProgress(millisUntilFinished);
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                notifyCountdownFinish();
            }
        };
    }

    @Override
    protected void bindAdObject(TTSplashAd ad) {
        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                notifyClick();
            }

            @Override
            public void onAdShow(View view, int type) {
                notifyShow();
            }

            @Override
            public void onAdSkip() {
                notifyClose();
            }

            @Override
            public void onAdTimeOver() {
                notifyClose();
            }
        });
        if (!sdkCountdownAllowed) {
            ad.setNotAllowSdkCountdown();
        }
    }

    public void addView(ViewGroup container) {
        View splashView = adObject.getSplashView();
        if (splashView != null) {
            AdViewUtils.attachAdView(container, splashView);
            if (!sdkCountdownAllowed && countdownTimer != null) {
                countdownTimer.cancel();
                // Cancelling first means a repeated addView restarts the count from the full 6
                // seconds rather than overlapping runs.
                countdownTimer.start();
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (countdownTimer != null) {
            countdownTimer.cancel();
            // Once nulled, a later addView skips the restart because it checks for null.
            countdownTimer = null;
        }
    }
}
