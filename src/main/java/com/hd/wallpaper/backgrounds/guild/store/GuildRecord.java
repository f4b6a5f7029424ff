/*
 * Process-wide, preference-backed store of when each guide was shown. markShownAt saves the
 * current time under a key built from a name and an optional index, and hasShownFor reports
 * whether that key holds a positive time.
 */
package com.hd.wallpaper.backgrounds.guild.store;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.torvetec.module.framework.base.model.local.sp.SharedPrefsBase;

public class GuildRecord extends SharedPrefsBase {
    public static volatile GuildRecord instance;

    /**
     * Double-checked locking on a volatile field; the context from the first call builds the one
     * instance, and later contexts are ignored.
     */
    public static GuildRecord getInstance(Context context) {
        if (instance == null) {
            synchronized (GuildRecord.class) {
                if (instance == null) {
                    instance = new GuildRecord(context);
                }
            }
        }
        return instance;
    }

    /**
     * The app's first install time, or the construction time if the package lookup throws.
     */
    private long installTime;

    private GuildRecord(Context context) {
        super(context, "GuildRecord", 0);
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            installTime = packageInfo.firstInstallTime;
        } catch (Exception e) {
            installTime = System.currentTimeMillis();
        }
    }

    public void markShown(String key) {
        markShownAt(key, -1);
    }

    public void markShownAt(String key, Integer index) {
        String pathology = buildKey(key, index);
        putLong(pathology, System.currentTimeMillis());
    }

    /**
     * Returns -1 when nothing is stored.
     */
    public long getShownTime(String key, Integer type) {
        return getLong(buildKey(key, type), -1L);
    }

    public boolean hasShown(String key) {
        return hasShownFor(key, -1);
    }

    public boolean hasShownFor(String key, Integer type) {
        // A missing key reads -1, so it counts as not shown.
        return getShownTime(key, type) > 0;
    }

    // 类型为空或负数时直接使用原始 key
    private String buildKey(String key, Integer type) {
        // E.g. ("CLICK", 2) gives "CLICK_2", while ("CLICK", -1) and ("CLICK", null) give plain
        // "CLICK", the key markShown and hasShown use.
        if (type != null && type >= 0) {
            return key + "_" + type;
        } else {
            return key;
        }
    }

}
