// Stand-in for the maker's com.cs.bd.utils.DrawUtils (ad SDK copy): screen size from the display metrics.
package com.cs.bd.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DrawUtils {
    public static int sWidthPixels;
    public static int sHeightPixels;

    public static void resetDensity(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        sWidthPixels = metrics.widthPixels;
        sHeightPixels = metrics.heightPixels;
    }
}
