package com.torvetec.module.framework.d;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * dp to px conversion and screen sizes.
 */
public class DimenUtils {

    /**
     * Design width, in dp, that adapt() fits to the screen width.
     */
    private static final float DESIGN_WIDTH_DP = 360f;

    private static float density = Resources.getSystem().getDisplayMetrics().density;

    public static int dp2px(float dp) {
        return (int) (dp * density + 0.5f);
    }

    /**
     * Scales the activity's density so that the design width fills the screen; later dp2px calls
     * use the scaled density.
     */
    public static void adapt(Activity activity) {
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        float target = system.widthPixels / DESIGN_WIDTH_DP;
        float scale = system.scaledDensity / system.density;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        metrics.density = target;
        metrics.scaledDensity = target * scale;
        metrics.densityDpi = (int) (target * DisplayMetrics.DENSITY_DEFAULT);
        density = target;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Full display width, including system decorations.
     */
    public static int getRealScreenWidth(Context context) {
        return realSize(context).x;
    }

    public static int getRealScreenHeight(Context context) {
        return realSize(context).y;
    }

    private static Point realSize(Context context) {
        Point size = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealSize(size);
        return size;
    }
}
