package com.torvetec.module.framework.d;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Util class for StatusBar processing.
 */
public class StatusBarUtil {

    /**
     * -1 means unknown. getStatusBarHeight only trusts cached values above 0.
     */
    private static int statusBarHeight = -1;

    /**
     * Change StatusBar color
     *
     * @param activity        host Activity
     * @param colorId         color
     * @param translucentMode lay out content behind the status bar
     */
    public static void setStatusBarColor(AppCompatActivity activity, int colorId, boolean translucentMode) {
        if (activity == null) {
            return;
        }

        Window window = activity.getWindow();
        // Lollipop and later colour the status bar directly. KitKat can only make it translucent
        // and needs fitsSystemWindows on the action bar custom view's parent to keep content below
        // it. Older versions do nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0版本
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            if (translucentMode) {
                // With these flags the content is laid out behind the status bar, and its size
                // stays stable when the bar changes.
                int vis = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                vis = vis | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                window.getDecorView().setSystemUiVisibility(vis);
            }

            if (isFlymeOs()) {
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                // For a light colour (see isLightColor), forces the alpha to 0xFE, which is opaque
                // but below full 0xFF. Example: 0xFFFFFFFF becomes 0xFEFFFFFF, and 0x00123456
                // becomes 0xFE123456.
                colorId = isLightColor(colorId) ? (0xFE000000 | colorId) & (0xFEFFFFFF) : colorId;
                window.setStatusBarColor(colorId);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //4.4版本
            if (activity.getSupportActionBar() != null) {
                if (translucentMode) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }

                if (activity.getSupportActionBar().getCustomView() != null) {
                    ((View) activity.getSupportActionBar().getCustomView().getParent()).setFitsSystemWindows(true);
                }
            }
        }
    }

    public static final int getStatusBarHeight(Context context) {
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }

        fetchStatusBarHeight(context);
        return statusBarHeight;
    }

    private static final int fetchStatusBarHeight(Context context) {
        int result = -1;
        // Reads the framework dimen by name. If it is not found, resId is 0, -1 is returned and
        // nothing is cached.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            result = context.getResources().getDimensionPixelSize(resId);
            // The cache only ever grows, so a smaller value read later never replaces a larger
            // one.
            if (result > statusBarHeight) {
                statusBarHeight = result;
            }
            return statusBarHeight;
        }
        return -1;
    }

    /**
     * Detect whether current OS is Flyme.
     *
     * @return whether is Flyme
     */
    public static boolean isFlymeOs() {
        // getSystemProperty returns null when reflection fails, and that case is treated the same
        // as empty.
        String brand = getSystemProperty("ro.build.display.id", "");
        // Only the lower-cased check is needed to match any casing; the first check is covered by
        // the second.
        return !TextUtils.isEmpty(brand) && (brand.contains("flyme") || brand.toLowerCase().contains("flyme"));
    }

    /**
     * Getting system properties.
     *
     * @param key          key
     * @param defaultValue default value
     * @return value, or null on failure
     */
    private static String getSystemProperty(String key, String defaultValue) {
        try {
            // SystemProperties is a hidden class, so it is reached through reflection. The
            // receiver passed to invoke is ignored because get is static.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            return (String) (get.invoke(c, key, defaultValue));
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | IllegalArgumentException | InvocationTargetException e) {
            return null;
        }
    }

    /**
     * Whether the color is fully opaque, or non-zero with zero alpha.
     */
    private static boolean isLightColor(int color) {
        // The && binds tighter than ||. The result is true for a non-zero colour with alpha 0, or
        // for alpha 0xFF. Black, value 0, is false.
        if (color != 0 && (color & 0xFF000000) == 0 || (color >>> 24) >= 0xFF) {
            return true;
        }

        return false;
    }

}
