/*
 * Loads Mobrain interstitial ads of AdType(70, 2) through an out-loader and shows them with a
 * listener that forwards events to the AdLoadPool. requestAd waits for
 * MediationAdHelper.loadConfig before loadInterstitial builds a TTInterstitialAd. The ad's size
 * comes from the screen width in dp that AdSourceConfig.prepare cached. After the SDK's load
 * callback, LoadPollTimer polls isReady before reporting to the loader. This prepare adds the
 * filter type and out-loader but does not call setAdTypes.
 */
package com.calnenor.ad.commerce.adplatform;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;

import com.calnenor.ad.commerce.MediationAdHelper;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.interstitial.TTInterstitialAd;
import com.bytedance.msdk.api.interstitial.TTInterstitialAdListener;
import com.bytedance.msdk.api.interstitial.TTInterstitialAdLoadCallback;
import com.cs.bd.commerce.util.LogUtils;

import flow.frame.ad.AdType;
import flow.frame.ad.requester.AdRequestResult;
import flow.frame.lib.IAdHelper;

// mobrain
public class MobrainInterstitialOpt extends AdSourceConfig {
    private static final AdType AD_TYPE = new AdType(70, 2);
    public static final MobrainInterstitialOpt INSTANCE = new MobrainInterstitialOpt();

    public MobrainInterstitialOpt() {
        super("MobrainInterstitialOpt", AD_TYPE);
    }

    @Override
    public boolean isAd(Object ad) {
        return ad instanceof TTInterstitialAd;
    }

    @Override
    protected Class[] getAdClasses() {
        return new Class[]{
                TTInterstitialAd.class
        };
    }

    @Override
    public void show2(AdLoadPool requester, Activity activity, Context context, Object ad) {

        // With a destroyed or finishing activity, nothing is shown and the requester gets no
        // callback.
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        TTInterstitialAd interstitialAd = (TTInterstitialAd) ad;
        interstitialAd.setTTAdInterstitialListener(new TTInterstitialAdListener() {
            @Override
            public void onInterstitialShow() {
                // Calls handleAdShowed directly instead of onAdShowed, so the base class's
                // onAdShowed does not run for this source.
                requester.handleAdShowed();
            }

            @Override
            public void onInterstitialAdClick() {
                requester.onAdClicked(interstitialAd);
            }

            @Override
            public void onInterstitialClosed() {
                requester.onAdClosed(interstitialAd);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }
        });

        LogUtils.i("MobrainInterstitialOpt", "show  ： " + interstitialAd.isReady());
        // The ad is shown whatever isReady returns; the ready state is only logged.
        interstitialAd.showAd(activity);
    }

    @Override
    public void prepare(AdRequestResult result, IAdHelper.IAdLoader loader) {
        super.prepare(result, loader);
        LogUtils.i("MobrainInterstitialOpt", "prepare  ");

        loader.addFilterType(AD_TYPE);
        loader.addOutAdLoader(AD_TYPE, (context, listener, source) -> requestAd(result, context, listener, source));
    }

    private void requestAd(AdRequestResult result, Context context, IAdHelper.IOutLoaderListener listener, IAdHelper.IAdSource source) {
        // Loading starts only after the mediation config callback fires; the callback's value is
        // ignored.
        MediationAdHelper.loadConfig(ignore -> {
            loadInterstitial(result, listener, source, ignore);
        });
    }

    private void loadInterstitial(AdRequestResult result, IAdHelper.IOutLoaderListener listener, IAdHelper.IAdSource source, Void ignore) {
        // The TTInterstitialAd needs an Activity, so a request whose context is not an Activity
        // fails with code -2.
        if (!(result.getContext() instanceof Activity)) {
            LogUtils.e("MobrainInterstitialOpt", "Activity() == null");
            listener.onException(-2);
            return;
        }
        TTInterstitialAd ttAdInterstitial = new TTInterstitialAd((Activity) result.getContext(), source.getAdUnitId());

        // Integer division happens before the multiply; for example, 360 dp gives width 310 and
        // height 310 / 2 * 3 = 465, and 311 would also give 465.
        int width = screenWidthDp - 50;
        int height = width / 2 * 3;

        AdSlot adSlot = new AdSlot.Builder()
                .setSupportDeepLink(true)
                .setImageAdSize(width, height)
                .build();
        ttAdInterstitial.loadAd(adSlot, new TTInterstitialAdLoadCallback() {
            @Override
            public void onInterstitialLoad() {
                LogUtils.i("MobrainInterstitialOpt", "load interaction ad success ! " + ttAdInterstitial.getAdNetworkPlatformId() + ": " + ttAdInterstitial.getAdNetworkRitId());

                // Polls isReady every 200 ms for up to 3000 ms before reporting the ad to the
                // loader.
                new LoadPollTimer(ttAdInterstitial, listener, 3000, 200).start();
            }

            @Override
            public void onInterstitialLoadFail(AdError adError) {
                LogUtils.e("MobrainInterstitialOpt", "load interaction ad error : " + adError.code + ", " + adError.message);
                listener.onException(adError.code);
            }
        });
    }

    /**
     * Static, so it holds only the ad and the listener and no reference to the config.
     */
    private static class LoadPollTimer extends CountDownTimer {
        private IAdHelper.IOutLoaderListener listener;
        private TTInterstitialAd ad;

        public LoadPollTimer(TTInterstitialAd ad, IAdHelper.IOutLoaderListener listener, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.ad = ad;
            this.listener = listener;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            LogUtils.i("MobrainInterstitialOpt", "load interaction onTick ! " + ad.isReady());
            // The first tick that finds the ad ready reports it and cancels the timer, which also
            // stops the onFinish below from firing.
            if (ad != null && ad.isReady()) {
                listener.onFinish(ad);
                cancel();
            }
        }

        @Override
        public void onFinish() {
            // Reached only if the ad never became ready within the countdown; the loader is then
            // told it finished with a null ad, not given an exception.
            listener.onFinish(null);
        }
    }

    @Override
    public void destroy2(AdRequestResult result, Object ad) {
        super.destroy2(result, ad);
        // Base cleanup runs first; then the SDK ad is destroyed.
        TTInterstitialAd interstitial = (TTInterstitialAd) ad;
        interstitial.destroy();
    }
}
