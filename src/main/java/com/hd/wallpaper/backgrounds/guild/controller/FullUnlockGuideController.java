/*
 * Holds a full-unlock guide that, when shown while enabled, records FULL and opens
 * FullUnlockGuildActivity with a mapped type. enabled starts false, this class only sets it to
 * false again in consume, and arm leaves it unchanged, so isEnabled and isActive return false.
 */
package com.hd.wallpaper.backgrounds.guild.controller;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.calnenor.ad.utils.AdLog;
import com.hd.wallpaper.backgrounds.guild.store.GuildRecord;
import com.hd.wallpaper.backgrounds.guild.view.FullUnlockGuildActivity;
import com.hd.wallpaper.backgrounds.labels.LabelLookup;

/**
 * 全功能解锁引导
 */
public class FullUnlockGuideController implements GuildController {
    private GuildRecord guideRecord;
    private boolean enabled = false;
    private int guideType = -1;

    public FullUnlockGuideController(Context context) {
        this.guideRecord = GuildRecord.getInstance(context);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void arm(boolean guard, int guideType) {
        // 不开启全局解锁引导
    }

    @Override
    public boolean isActive() {
        return enabled;
    }

    /**
     * Records FULL before the activity starts.
     */
    public void consume() {
        this.enabled = false;
        guideRecord.markShown("FULL");
    }

    public void show(FragmentActivity activity) {
        if (isEnabled()) {
            consume();
            showInternal(activity);
        }
    }

    /**
     * The callback is ignored, so this guide sends no result or dismissal to the manager.
     */
    @Override
    public void show(FragmentActivity activity, GuildCallback callback) {
        show(activity);
    }

    private void showInternal(FragmentActivity activity) {
        AdLog.infoWithTag("Guild", "全局解锁引导: 展示 | 类型: " + LabelLookup.labelFor(guideType));
        // Maps the feature type to the activity's type: 2 gives 1, 1 gives 2, 5 gives 6, 4 keeps
        // this starting 5, and any unlisted type, -1 included, gives -1.
        int type = 5;
        switch (guideType) {
            case 2:
                type = 1;
                break;
            case 3:
                type = 3;
                break;
            case 1:
                type = 2;
                break;
            case 4:
                break;
            case 5:
                type = 6;
                break;
            default:
                type = -1;
                break;
        }
        FullUnlockGuildActivity.start(activity, type, true);
    }
}
