/*
 * Opens Google Play or a browser through ACTION_VIEW intents and reports success as a boolean.
 * openMarketPage first asks VersionCache whether a replacement URL applies. The OrBrowser variants
 * fall back to openInBrowser when the Play launch returns false. Package lookups back both the
 * Play-installed check and version-code reads.
 */
package com.hd.wallpaper.backgrounds.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.hd.wallpaper.backgrounds.version.VersionCache;

public class MarketLauncher {

    //Checks if a package is installed on device. Returns true if installed, false otherwise.
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context != null && packageName != null) {
            try {
                // Any lookup failure, including PackageManager.NameNotFoundException for an absent
                // package, is caught and turns into false.
                context.getPackageManager().getPackageInfo(packageName, 1024);
                return true;
            } catch (Exception e) {
                //Do nothing
            }
        }
        return false;
    }

    public static boolean isGooglePlayInstalled(Context context) {
        return isPackageInstalled(context, "com.android.vending");
    }

    /**
     * When the cache marks an upgrade and holds a non-empty replacement URL, that URL wins: it
     * opens in Play if Play is installed, and in a browser otherwise. An exception from the cache
     * is logged and the original URL is kept.
     */
    public static boolean openMarketPage(Context context, String url) {


        if (!TextUtils.isEmpty(url)) {
            try {
                VersionCache versionCache = new VersionCache(context);
                if (versionCache.isUpgrade()) {
                    String replaceUrl = versionCache.getReplaceUrl();
                    if (!TextUtils.isEmpty(replaceUrl)) {
                        // Without Play the Play-targeted intent below could not resolve, so the
                        // replacement goes straight to a browser.
                        if (!isGooglePlayInstalled(context)) {
                            return openInBrowser(context, replaceUrl);
                        } else {
                            url = replaceUrl;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage("com.android.vending");//把意图的目标定位到GOOGLE PLAY商店
        // A non-Activity context can only start an activity in a new task, so it gets
        // FLAG_ACTIVITY_NEW_TASK; an Activity gets NO_HISTORY so the launched screen is not kept
        // in the history stack.
        if (context instanceof Activity) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // Failure to start, such as there being no Play app to resolve the intent, returns
            // false so that callers can fall back.
            return false;
        }
    }

    /**
     * 跳转 google play 商店
     */
    public static boolean launchMarket(final Context context, final String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage("com.android.vending");//把意图的目标定位到GOOGLE PLAY商店
        if (context instanceof Activity) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean openInBrowser(Context context, String url) {
        // A null URL returns false without starting anything.
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (null != uri) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Always a new task, since the context may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * @param marketUrl  Google Play 商店地址
     * @param browserUrl 网站地址
     */
    public static boolean launchMarketOrBrowser(Context context, String marketUrl, String
            browserUrl) {
        // The browser URL is tried only when the Play launch returns false.
        boolean launch = launchMarket(context, marketUrl);
        if (!launch) {
            launch = openInBrowser(context, browserUrl);
        }

        return launch;
    }

    /**
     * @param marketUrl  Google Play 商店地址
     * @param browserUrl 网站地址
     */
    public static boolean openMarketOrBrowser(Context context, String marketUrl, String
            browserUrl) {
        boolean launch = openMarketPage(context, marketUrl);
        if (!launch) {
            launch = openInBrowser(context, browserUrl);
        }

        return launch;
    }

    /**
     * Returns 0 for a null package name or for a package that is not installed.
     */
    public static int getVersionCode(Context context, String pkg) {
        int versionCode = 0;
        if (null != pkg) {
            PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(pkg, 0);
                versionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }
        }
        return versionCode;
    }

}
