/*
 * Lets a cached ad be shown through the AdSourceConfig stored with it, and runs this pool's show
 * and close handling when configs report those events from their SDK callbacks. show takes the
 * current AdInfo, hands its ad to that config's show2, and then flags the AdInfo as shown.
 */
package com.calnenor.ad.commerce.adplatform;

import android.app.Activity;
import android.content.Context;

import com.calnenor.ad.commerce.requester.RetryAdRequester;
import com.cs.bd.commerce.util.LogUtils;

import flow.frame.ad.requester.AdInfo;
import flow.frame.async.TaskRunner;
import flow.frame.lib.Env;

public class AdLoadPool extends RetryAdRequester {

    public AdLoadPool(String tag, Context context, Env env, int cacheSize, AdSourceConfig... configs) {
        super(tag, context, env, cacheSize, configs);
    }

    @Override
    public void onAdShowed(Object ad) {
        super.onAdShowed(ad);
        handleAdShowed();
    }

    @Override
    public void onAdClosed(Object ad) {
        super.onAdClosed(ad);
        // handleAdClosed runs 100 ms later through TaskRunner, not inside the SDK's close
        // callback.
        TaskRunner.postDelayed(this::handleAdClosed, 100L);
    }

    public boolean show(Activity activity, Context context) {
        // Stays false when getAdInfo returns null; in that case nothing is shown.
        boolean isOnce = false;
        AdInfo requestResult = getAdInfo();
        if (requestResult != null) {
            Object once = requestResult.getExtra("interstitial_once_show");
            LogUtils.d(tag, "show: 调用插屏展示" + ", onceShow = " + once);
            // The extra is absent until the putExtra below sets it, so this returns true only on
            // the first show of a given AdInfo and false on later shows.
            if (once == null) {
                isOnce = true;
            }
            ((AdSourceConfig) requestResult.opt).show2(this, activity, context, requestResult.ad);
            requestResult.putExtra("interstitial_once_show", true);
        }
        return isOnce;
    }

}
