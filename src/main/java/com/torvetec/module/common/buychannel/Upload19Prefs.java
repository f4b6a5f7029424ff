/*
 * Stores, in a private preferences file, the time of the last basic-info statistics upload and a
 * one-time flag for the extra upload. BuyChannelManager reads the time to delay its first alarm
 * and the flag to run that upload only once.
 */
package com.torvetec.module.common.buychannel;

import android.content.Context;

import com.torvetec.module.framework.base.model.local.sp.SharedPrefsBase;

class Upload19Prefs extends SharedPrefsBase {

    Upload19Prefs(Context context) {
        super(context, "19_log", Context.MODE_PRIVATE);
    }

    public long getLastUploadTime() {
        // Returns 0 when nothing has been saved yet.
        return getLong("last_upload_time", 0L);
    }

    public void setLastUploadTime(long lastUploadTime) {
        putLong("last_upload_time", lastUploadTime);
    }

    /**
     * 标记已执行过 AB 相关的 19 统计上报
     */
    public void markAbUploaded() {
        putBoolean("uploaded_ab_key", true);
    }

    /**
     * @return 是否已执行过 AB 相关的 19 统计上报
     */
    public boolean isAbUploaded() {
        return getBoolean("uploaded_ab_key", false);
    }

}
