// Stand-in for Google Mobile Ads (com.google.android.gms.ads) mediation.customevent.CustomEventInterstitialListener.
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEventInterstitialListener {
    void onAdFailedToLoad(int errorCode);

    void onAdLoaded();

    void onAdLeftApplication();

    void onAdOpened();

    void onAdClosed();
}
