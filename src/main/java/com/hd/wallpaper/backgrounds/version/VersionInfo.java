/*
 * Snapshot of one version-service response: version code and name, download URL, force flag,
 * change log and optional dialog settings. It is stamped with its fetch time for a seven-day
 * freshness test.
 */
package com.hd.wallpaper.backgrounds.version;

import android.text.TextUtils;

import com.base.services.version.VersionResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @description: 版本信息
 */

public class VersionInfo {
    /**
     * Package-private so VersionChecker reads it directly.
     */
    int versionCode = -1;
    private String versionName = null;
    private String downloadUrl = null;
    private long fetchTime = System.currentTimeMillis();
    private int forceFlag;
    private String changeLog;
    private DialogInfo dialogInfo;

    VersionInfo(VersionResponse helper) {
        versionCode = helper.getVersionCode();
        versionName = helper.getVersionName();
        downloadUrl = helper.getDownloadUrl();
        forceFlag = helper.getForceFlag();
        changeLog = helper.getChangeLog();
        if (helper.hasDialogData()) {
            String data = helper.getDialogData();
            dialogInfo = new DialogInfo(data);
        }
    }

    public int getVersionCode() {
        return versionCode;
    }

    public boolean isFresh() {
        // 本地缓存的时间，七天内有效
        long local_cache_time = System.currentTimeMillis() - fetchTime;
        return local_cache_time < 604800000;// 1000 * 60 * 60*24*7;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isForceUpgrade() {
        // Only a flag of 1 counts as forced; any other value does not.
        return forceFlag == 1;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public DialogInfo getDialogInfo() {
        return dialogInfo;
    }

    public static class DialogInfo {
        /**
         * title :
         * Banner1: https:...1.jpg
         * Banner2: https:...2.jpg
         * Dialog_limit:
         * Auto_dialog:
         */
        public String title;
        public int autoDialog;
        public int dialogLimit;
        public List<String> banners;

        DialogInfo(String jsonData) {
            // Backslashes are removed first, so a payload with escaped quotes parses as plain
            // JSON.
            jsonData = jsonData.replace("\\", "");
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                title = jsonObject.optString("title");
                autoDialog = jsonObject.optInt("Auto_dialog");
                // Missing keys give autoDialog 0 and dialogLimit 3. If parsing throws before this
                // line, dialogLimit stays 0 and VersionChecker's count test never passes.
                dialogLimit = jsonObject.optInt("Dialog_limit", 3);
                banners = new ArrayList<>();
                int length = jsonObject.length();
                // Banner keys are probed from 1 up to the object's key count. For example, title,
                // Auto_dialog, Dialog_limit, Banner1 and Banner2 make five keys, so Banner1 to
                // Banner5 are tried and two URLs are kept.
                for (int i = 1; i <= length; i++) {
                    String url = jsonObject.optString("Banner" + i);
                    if (!TextUtils.isEmpty(url)) {
                        banners.add(url);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
