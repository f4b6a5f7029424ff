/*
 * Persistent counter in the "recommend" preferences. nextAutoJumpCount returns the stored count,
 * which starts at 0, and saves the count plus one, so successive calls return 0, 1, 2 and so on.
 */
package com.hd.wallpaper.backgrounds.home.model.recommend;

import android.content.Context;

import com.torvetec.module.framework.base.model.local.sp.SharedPrefsBase;

public class RecommendConfig extends SharedPrefsBase {
    public RecommendConfig(Context context) {
        super(context, "recommend", Context.MODE_PRIVATE);
    }

    public int nextAutoJumpCount() {
        int count = get("auto_jump", 0);
        put("auto_jump", count + 1);
        return count;
    }
}
