/*
 * Singleton config for GDT unified interstitial ads of AdType(62, 2). isAd and getAdClasses match
 * UnifiedInterstitialAD, show2 shows the ad over the given activity, and destroy2 closes and
 * destroys it after the base cleanup.
 */
package com.calnenor.ad.commerce.adplatform;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import flow.frame.ad.AdType;
import flow.frame.ad.requester.AdRequestResult;

public class GdtInterstitialOpt extends AdSourceConfig {
    private static final String TAG = GdtInterstitialOpt.class.getSimpleName();
    public static final GdtInterstitialOpt INSTANCE = new GdtInterstitialOpt();
    private GdtInterstitialOpt() {
        super(TAG, new AdType(62, 2));
    }

    @Override
    protected Class[] getAdClasses() {
        return new Class[]{
                UnifiedInterstitialAD.class
        };
    }

    @Override
    public boolean isAd(Object ad) {
        return ad instanceof UnifiedInterstitialAD;
    }

    @Override
    public void show2(AdLoadPool requester, Activity activity, Context context, Object ad) {
        ((UnifiedInterstitialAD) ad).show(activity);
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        // Stores the ad object as the tag of the activity's content view, so code holding that
        // activity can get the ad back from the view.
        contentView.setTag(ad);
    }

    @Override
    public void destroy2(AdRequestResult result, Object ad) {
        // Base cleanup runs first; only then is the SDK ad closed and destroyed.
        super.destroy2(result, ad);
        UnifiedInterstitialAD interstitialAD = (UnifiedInterstitialAD) ad;
        interstitialAD.close();
        interstitialAD.destroy();
    }
}
