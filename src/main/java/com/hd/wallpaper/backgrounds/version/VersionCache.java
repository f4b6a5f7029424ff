/*
 * Typed getters and setters over the private "versionModel" preferences store. It holds the
 * update-dialog show count, the last check time and flags from the latest version response.
 */
package com.hd.wallpaper.backgrounds.version;

import android.content.Context;

import com.torvetec.module.framework.base.model.local.sp.SharedPrefsBase;

/**
 * @description： 版本缓存
 */

public class VersionCache extends SharedPrefsBase {
    public VersionCache(Context cxt) {
        // Mode 0 is Context.MODE_PRIVATE.
        super(cxt, "versionModel", 0);
    }

    public int getDialogShowCount() {
        // Starts at 0, and a successful check resets it to 0 when the server version is not newer
        // than the installed one.
        return get("version_dialog_show_count", 0);
    }

    public void setDialogShowCount(int count) {
        put("version_dialog_show_count", count);
    }

    public void setForceUpgrade(boolean flag) {
        put("key_version_is_force_upgrade", flag);
    }

    public String getReplaceUrl() {
        return get("key_version_forceupgrade_replace_url", null);
    }

    public void setReplaceUrl(String url) {
        put("key_version_forceupgrade_replace_url", url);
    }

    public boolean isUpgrade() {
        return get("key_version_is_upgrade", false);
    }

    public long getLastUpdateTime() {
        // 0 means no check has been recorded, and the eight-hour check treats that as due at once.
        return get("version_info_last_update", 0L);
    }

    public void setLastUpdateTime(long time) {
        put("version_info_last_update", time);
    }

    public boolean hasNewVersion() {
        return get("key_has_new_version", false);
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        put("key_has_new_version", hasNewVersion);
    }
}
