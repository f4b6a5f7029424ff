/*
 * Shows a loaded TTSplashAd in a given ViewGroup and turns the SDK's events into the inherited
 * click, show and close notifications. showSplash sets the listener before it calls showAd, so
 * events raised while showing reach that listener. bindAdObject does nothing, so no events are
 * forwarded before showSplash runs. A CountDownTimer field calls notifyCountdownFinish when it
 * finishes, and destroy cancels it.
 */
package com.torvetec.module.common.toutiao;

import android.os.CountDownTimer;
import android.view.ViewGroup;

import com.calnenor.ad.utils.AdLog;
import com.bytedance.msdk.api.splash.TTSplashAd;
import com.bytedance.msdk.api.splash.TTSplashAdListener;
import com.cs.bd.ad.bean.CalneNorInfoBean;
import com.torvetec.module.common.ad.type.callback.AbstractCallbackAd;
import com.torvetec.module.common.ad.type.callback.AdCallback;
import com.torvetec.module.common.ad.type.callback.ExpressCallbackAd;

public class SplashProvider extends AbstractCallbackAd<AdCallback, TTSplashAd> implements ExpressCallbackAd {

    // 构造函数
    public SplashProvider(CalneNorInfoBean calneNorInfoBean, int adPosition) {
        super(calneNorInfoBean, adPosition);
    }

    /**
     * Set up for 6000 ms in steps of 1000 ms; onFinish is the only place notifyCountdownFinish is
     * called.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(6000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            cancel();
        }

        @Override
        public void onFinish() {
            notifyCountdownFinish();
        }
    };

    public void showSplash(ViewGroup viewGroup) {
        AdLog.debugWithTag("AdProvider", "填充聚合开屏广告");
        // 广告监听回调
        adObject.setTTAdSplashListener(new TTSplashAdListener() {
            // 广告点击
            @Override
            public void onAdClicked() {
                AdLog.debugWithTag("AdProvider", "用户点击聚合开屏广告");
                notifyClick();
            }

            // 广告展示
            @Override
            public void onAdShow() {
                AdLog.debugWithTag("AdProvider", "聚合开屏广告开始展示");
                notifyShow();
            }

            // 广告被跳过
            @Override
            public void onAdSkip() {
                AdLog.debugWithTag("AdProvider", "用户跳过聚合开屏广告");
                // Skipping and natural dismissal both end in notifyClose, so listeners are told of
                // a close however the splash ends.
                notifyClose();
            }

            // 广告时间结束
            @Override
            public void onAdDismiss() {
                AdLog.debugWithTag("AdProvider", "聚合开屏广告展示结束");
                notifyClose();
            }
        });

        adObject.showAd(viewGroup);
    }


    @Override
    protected void bindAdObject(TTSplashAd adObject) {

    }


    @Override
    public void destroy() {
        super.destroy();
        // The field is nulled after cancelling, so a second destroy call skips this block.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

}
