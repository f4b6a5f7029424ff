/*
 * Config item saved in the private "edit_guide_config" preferences. setValue stores each non-empty
 * value under KEY_CONFIG together with the current time in milliseconds. getKey returns
 * "edit_movedup", and the item is always enabled.
 */
package com.hd.wallpaper.backgrounds.home.model.guide.config;

import android.content.Context;
import android.text.TextUtils;

import com.torvetec.module.common.base.model.config.ConfigItem;
import com.torvetec.module.framework.base.model.local.sp.SharedPrefsBase;
import com.torvetec.module.framework.d.a.LogUtil;

public class EditGuideConfigModel extends SharedPrefsBase implements ConfigItem {

    public EditGuideConfigModel(Context context) {
        super(context, "edit_guide_config", Context.MODE_PRIVATE);
    }

    @Override
    public void setValue(String value) {
        LogUtil.debug("EditGuideModel","Get config = " + value);
        // A null or empty value is ignored, so the previously stored config and its timestamp stay
        // as they were.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        put("KEY_CONFIG", value);
        put("KEY_LAST_GET_CONFIG_TIME", System.currentTimeMillis());
    }

    @Override
    public String getKey() {
        return "edit_movedup";
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
