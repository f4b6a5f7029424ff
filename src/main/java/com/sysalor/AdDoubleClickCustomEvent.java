/*
 * Implements an AdMob mediation custom event that serves interstitials through a Google Ad Manager
 * PublisherInterstitialAd. requestInterstitialAd first checks its inputs. It then creates the ad
 * for the ad unit given as serverParameter and loads it with a request built from the mediation
 * targeting. Load results and later ad events reach the mediation listener through a
 * DoubleClickCustomListener wrapper. showInterstitial uses the ad held in
 * mPublisherInterstitialAd, so it must follow a requestInterstitialAd call that got as far as
 * creating that ad.
 */
package com.sysalor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

public class AdDoubleClickCustomEvent implements CustomEventInterstitial {
    private static final String TAG = "DoubleClickCustomEvent";

    private CustomEventInterstitialListener mCustomEventInterstitialListener;
    private AdLoader.Builder mBuilder;
    /**
     * Kept across calls so that a new request can see whether the previous ad is still loading,
     * and so that showInterstitial can display it.
     */
    PublisherInterstitialAd mPublisherInterstitialAd;

    @Override
    public void requestInterstitialAd(Context context,
                                      CustomEventInterstitialListener customEventInterstitialListener,
                                      String serverParameter,
                                      MediationAdRequest mediationAdRequest,
                                      Bundle customEventExtras) {
        mBuilder = new AdLoader.Builder(context, serverParameter);
        mCustomEventInterstitialListener = customEventInterstitialListener;

        // A request that arrives while the previous ad is still loading is dropped with only a
        // warning, and the listener receives no callback for it.
        if (mPublisherInterstitialAd != null && mPublisherInterstitialAd.isLoading()) {
            Log.w(TAG, "Failed to request interstitial ad, mPublisherInterstitialAd " + mPublisherInterstitialAd + " isLoading");
            return;
        }

        if (context == null || serverParameter == null) {
            Log.w(TAG, "Failed to request interstitial ad, " + ((context == null) ? "context" : "serverParameters") + " is null");
            mCustomEventInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }

        // The ad is only created for an Activity context; an application or service context fails
        // with ERROR_CODE_INVALID_REQUEST.
        if (!(context instanceof Activity)) {
            Log.w(TAG, "Failed to request interstitial ad, context " + context + " is no Activity");
            mCustomEventInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }

        mPublisherInterstitialAd = new PublisherInterstitialAd(context);
        Log.d(TAG, "setAdUnitId use " + serverParameter);

        mPublisherInterstitialAd.setAdUnitId(serverParameter);
        // The wrapper gets the listener passed to this call, so each request reports to its own
        // listener.
        mPublisherInterstitialAd.setAdListener(new DoubleClickCustomListener(customEventInterstitialListener));

        Log.d(TAG, "requesting interstitial ad");
        mPublisherInterstitialAd.loadAd(createRequest(mediationAdRequest));
    }

    /**
     * Utility method to create an AdRequest using the mediation parameters.
     */
    private PublisherAdRequest createRequest(MediationAdRequest mediationAdRequest) {
        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
        // With no mediation request, the ad is loaded without birthday, location or gender
        // targeting.
        if (mediationAdRequest != null) {
            builder.setBirthday(mediationAdRequest.getBirthday())
                    .setLocation(mediationAdRequest.getLocation())
                    .setGender(mediationAdRequest.getGender());
        }
        return builder.build();
    }

    @Override
    public void showInterstitial() {
        Log.d(TAG, "showInterstitial");
        mPublisherInterstitialAd.show();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
