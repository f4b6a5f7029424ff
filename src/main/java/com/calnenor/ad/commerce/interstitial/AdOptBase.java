/*
 * Base for the reward-video ad options: it runs the parent prepare and, on the first prepare that
 * reaches it, measures the screen into static fields shared by every subclass, leaving display to
 * each subclass's show.
 */
package com.calnenor.ad.commerce.interstitial;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.AdOpt;
import flow.frame.ad.requester.AdRequestResult;
import flow.frame.lib.IAdHelper;

public abstract class AdOptBase extends AdOpt {

    // 屏幕尺寸，首次准备时计算
    protected static int screenWidthDp = 0;
    /**
     * Height starts at 600, not 0, so it reads 600 until measured; only a width of 0 marks the
     * sizes as unmeasured.
     */
    protected static int screenHeightDp = 600;
    protected static int screenWidthPx = 0;
    protected static int screenHeightPx = 0;

    public AdOptBase(String name, AdType... adTypes) {
        super(name, adTypes);
    }

    @Override
    public void prepare(AdRequestResult requestResult, IAdHelper.IAdLoader loader) {
        super.prepare(requestResult, loader);
        if (screenWidthDp == 0) {
            WindowManager windowManager = (WindowManager) requestResult.getContext().getSystemService("window");
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            float density = displayMetrics.density;
            screenWidthPx = displayMetrics.widthPixels;
            screenHeightPx = displayMetrics.heightPixels;
            // Pixels divided by density, truncated: 1080 px at density 3.0 gives 360 dp, and 2340
            // px gives 780 dp.
            screenWidthDp = (int)(screenWidthPx / density);
            screenHeightDp = (int)(screenHeightPx / density);
        }
    }

    public abstract void show(OnceInterstitialAd onceAd, Activity a, Context c, Object ad);
}
