/*
 * Reads screen facts from the default display and system resources: orientation, width and height
 * through DimenUtils, navigation bar height and whether a navigation bar is present.
 */
package com.hd.wallpaper.backgrounds.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.cs.bd.commerce.util.Machine;
import com.torvetec.module.framework.d.DimenUtils;

public class ScreenUtil {

    /**
     * Shared buffer that isPortrait overwrites on each call.
     */
    private static Point screenSize = new Point();

    public static boolean isPortrait(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width, height;
        // When Machine.IS_ICS is false, the deprecated getWidth and getHeight are used instead of
        // getSize.
        if (Machine.IS_ICS) {
            display.getSize(screenSize);
            width = screenSize.x;
            height = screenSize.y;
        } else {
            width = display.getWidth();
            height = display.getHeight();
        }
        // A square display counts as not portrait, since equal sides fail the strict less-than
        // test.
        if (width < height) {
            return true;
        } else {
            return false;
        }
    }

    public static int getDisplayWidth(Context context) {
        // Tablets for which Machine.IS_SDK_ABOVE_KITKAT is false use getScreenWidth, and every
        // other device uses getRealScreenWidth; getDisplayHeight makes the same choice.
        if (Machine.isTablet(context) && !Machine.IS_SDK_ABOVE_KITKAT) {
            return DimenUtils.getScreenWidth(context);
        }

        return DimenUtils.getRealScreenWidth(context);
    }

    public static int getDisplayHeight(Context context) {
        if (Machine.isTablet(context) && !Machine.IS_SDK_ABOVE_KITKAT) {
            return DimenUtils.getScreenHeight(context);
        }

        return DimenUtils.getRealScreenHeight(context);
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // If the system defines no such dimen, getIdentifier returns 0 and getDimensionPixelSize
        // throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public static boolean hasNavigationBar(Context context) {
        // Display.getRealSize exists only from API 17, so older devices infer a bar from having
        // neither a permanent menu key nor a hardware back key.
        if (Build.VERSION.SDK_INT < 17) {
            boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            return !hasMenuKey && !hasBackKey;
        } else {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point appUsableSize = new Point();
            Point realScreenSize = new Point();
            display.getSize(appUsableSize);
            display.getRealSize(realScreenSize);
            // Only heights are compared, so a bar that takes width rather than height gives false.
            return realScreenSize.y != appUsableSize.y;
        }
    }
}
