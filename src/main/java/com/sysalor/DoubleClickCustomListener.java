/*
 * Adapts Ad Manager AdListener callbacks to a mediation CustomEventInterstitialListener. It logs
 * each callback, forwards the loaded, opened, closed and left-application events unchanged, and
 * translates failure codes before passing them on.
 */
package com.sysalor;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

public class DoubleClickCustomListener extends AdListener {
    private static final String TAG = "DoubleClickListener";

    /**
     * Set once in the constructor; every forwarding callback dereferences it, so it must not be
     * null.
     */
    private CustomEventInterstitialListener mInterstitialListener;

    public DoubleClickCustomListener(CustomEventInterstitialListener customEventInterstitialListener) {
        mInterstitialListener = customEventInterstitialListener;
    }

    @Override
    public void onAdLoaded() {
        Log.d(TAG, "onAdLoaded");
        mInterstitialListener.onAdLoaded();
    }

    @Override
    public void onAdLeftApplication() {
        Log.d(TAG, "onAdLeftApplication");
        mInterstitialListener.onAdLeftApplication();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.d(TAG, "onAdFailedToLoad errorCode : " + errorCode);
        // Maps each PublisherAdRequest error code to the matching AdRequest code one to one; for
        // example, a publisher NO_FILL becomes AdRequest.ERROR_CODE_NO_FILL for mediation.
        switch (errorCode) {
            case PublisherAdRequest.ERROR_CODE_NO_FILL:
                mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                break;
            case PublisherAdRequest.ERROR_CODE_INTERNAL_ERROR:
                mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
                break;
            case PublisherAdRequest.ERROR_CODE_INVALID_REQUEST:
                mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                break;
            case PublisherAdRequest.ERROR_CODE_NETWORK_ERROR:
                mInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                break;
            // Any other code is logged but not forwarded, so the mediation listener hears nothing
            // about that failure.
            default:
                break;
        }
    }

    @Override
    public void onAdOpened() {
        Log.d(TAG, "onAdOpened");
        mInterstitialListener.onAdOpened();
    }

    @Override
    public void onAdClosed() {
        Log.d(TAG, "onAdClosed");
        mInterstitialListener.onAdClosed();
    }
}
