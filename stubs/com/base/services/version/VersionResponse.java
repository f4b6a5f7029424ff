// Stand-in for the maker's com.base.services.version.VersionResponse: the version check reply.
package com.base.services.version;

import android.text.TextUtils;

import org.json.JSONObject;

public class VersionResponse {
    private final JSONObject json;

    VersionResponse(JSONObject json) {
        this.json = json;
    }

    public int getVersionCode() {
        return json.optInt("version_code");
    }

    public String getVersionName() {
        return json.optString("version_name");
    }

    public String getDownloadUrl() {
        return json.optString("download_url");
    }

    public int getForceFlag() {
        return json.optInt("force_flag");
    }

    public String getChangeLog() {
        return json.optString("change_log");
    }

    public boolean hasDialogData() {
        return !TextUtils.isEmpty(getDialogData());
    }

    public String getDialogData() {
        return json.optString("dialog_data");
    }
}
