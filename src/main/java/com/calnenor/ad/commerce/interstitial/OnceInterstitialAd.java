/*
 * Wraps a retrying ad requester so that each loaded interstitial can be shown while recording
 * whether it had been shown before. The shown state is marked when the ad reports display, and the
 * requester is reset shortly after the ad closes so a new one can be requested.
 */
package com.calnenor.ad.commerce.interstitial;

import android.app.Activity;
import android.content.Context;

import com.calnenor.ad.commerce.requester.RetryAdRequester;

import flow.frame.ad.requester.AdInfo;
import flow.frame.async.TaskRunner;
import flow.frame.lib.Env;

public class OnceInterstitialAd extends RetryAdRequester {

    public OnceInterstitialAd(String name, Context context, Env env, int id, AdOptBase... modules) {
        super(name, context, env, id, modules);
    }

    @Override
    public void onAdShowed(Object ad) {
        super.onAdShowed(ad);
        // Marking as shown happens only after the base callback has handled the display event.
        markShown();
    }

    @Override
    public void onAdClosed(Object ad) {
        super.onAdClosed(ad);
        // The reset runs on the task runner 100 ms after the close callback, not inside the
        // callback itself.
        TaskRunner.postDelayed(this::reset, 100);
    }

    /**
     * Returns false when no ad info is cached; otherwise shows it through its option object, which
     * must be an AdOptBase or the cast fails.
     */
    public boolean showOnce(Activity activity, Context context) {
        boolean firstTime = false;
        AdInfo result = getAdInfo();
        if (result != null) {
            // The flag is read before the show and before putExtra sets it, so a second call on
            // the same AdInfo sees true here and returns false.
            Object isShown = result.getExtra("interstitial_once_show");
            ((AdOptBase)result.opt).show(this, activity, context, result.ad);
            result.putExtra("interstitial_once_show", true);
            firstTime = isShown == null;
        }
        return firstTime;
    }
}
