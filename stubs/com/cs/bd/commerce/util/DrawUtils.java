// Stand-in for the maker's com.cs.bd.commerce.util.DrawUtils: dp conversion and screen size from the display metrics.
package com.cs.bd.commerce.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DrawUtils {
    public static float sDensity = 1f;
    public static int sWidthPixels;
    public static int sHeightPixels;

    static {
        resetDensity(null);
    }

    public static void resetDensity(Context context) {
        DisplayMetrics metrics = context != null
                ? context.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
        sDensity = metrics.density;
        sWidthPixels = metrics.widthPixels;
        sHeightPixels = metrics.heightPixels;
    }

    public static int dip2px(float dip) {
        return (int) (dip * sDensity + 0.5f);
    }
}
