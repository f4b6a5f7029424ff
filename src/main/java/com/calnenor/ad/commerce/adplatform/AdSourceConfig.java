/*
 * Base for the ad-source configs, each of which displays a loaded ad through show2. The first
 * prepare reads the default display's metrics from the request context and stores the screen size
 * in pixels and dp. These static fields are shared by every subclass, and later requests use them
 * for sizing, as the Mobrain config does.
 */
package com.calnenor.ad.commerce.adplatform;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import flow.frame.ad.AdType;
import flow.frame.ad.opt.BaseAdOpt;
import flow.frame.ad.requester.AdRequestResult;
import flow.frame.lib.IAdHelper;

public abstract class AdSourceConfig extends BaseAdOpt {
    protected static int screenWidthDp = 0;
    /**
     * Stays 600 until the first prepare measures the screen.
     */
    protected static int screenHeightDp = 600;
    protected static int screenWidthPx;
    protected static int screenHeightPx;

    public AdSourceConfig(String name, AdType... adTypes) {
        super(name, adTypes);
    }

    @Override
    public void prepare(AdRequestResult result, IAdHelper.IAdLoader loader) {
        super.prepare(result, loader);
        // A width of 0 means "not measured yet", so the metrics are read once per process rather
        // than on every prepare.
        if (screenWidthDp == 0) {
            WindowManager wm = (WindowManager) result.getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            screenWidthPx = metrics.widthPixels;
            screenHeightPx = metrics.heightPixels;
            float density = metrics.density;
            int densityDpi = metrics.densityDpi;
            // Pixels are divided by density and then truncated; for example, 1080 px at density
            // 3.0 gives 360 dp.
            screenWidthDp = (int) (screenWidthPx / density);
            screenHeightDp = (int) (screenHeightPx / density);

        }
    }

    public abstract void show2(AdLoadPool requester, Activity activity, Context context, Object ad);
}
