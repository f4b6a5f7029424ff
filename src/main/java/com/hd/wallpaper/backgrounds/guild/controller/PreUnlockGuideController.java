/*
 * Runs the pre-unlock guide: show marks PRE as shown and opens a PreGuildDialog. When it closes,
 * the callback gets onResult(1, type) if the dialog's adRewarded flag is set, else onDismiss(1).
 * show acts only while enabled, which starts false; only consume writes it, and arm is empty.
 */
package com.hd.wallpaper.backgrounds.guild.controller;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.calnenor.ad.utils.AdLog;
import com.hd.wallpaper.backgrounds.guild.store.GuildLabels;
import com.hd.wallpaper.backgrounds.guild.store.GuildRecord;
import com.hd.wallpaper.backgrounds.guild.view.PreGuildDialog;
import com.hd.wallpaper.backgrounds.labels.LabelLookup;
import com.torvetec.module.common.stats.EventReporter;

/**
 * 预解锁引导
 */
public class PreUnlockGuideController implements GuildController {
    private GuildRecord guideRecord;
    private boolean enabled = false;
    private PreGuildDialog dialog;
    private GuildCallback callback;
    /**
     * Passed to the dialog under GuildType and to logs and events; this class never changes it
     * from -1.
     */
    private int guideType = -1;

    public PreUnlockGuideController(Context context) {
        guideRecord = GuildRecord.getInstance(context);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void arm(boolean guard, int type) {
    }

    @Override
    public boolean isActive() {
        return enabled;
    }

    public void consume() {
        this.enabled = false;
        guideRecord.markShown("PRE");
    }

    @Override
    public void show(FragmentActivity activity, GuildCallback callback) {
        if (isEnabled()) {
            consume();
            showInternal(activity, callback);
        }
    }

    private void showInternal(FragmentActivity activity, GuildCallback callback) {
        // Closes a dialog left from an earlier show and drops the old callback before the new one
        // is stored.
        dismissViews();
        this.callback = callback;
        AdLog.infoWithTag("Guild", "预解锁引导: 展示 | 类型: " + LabelLookup.labelFor(guideType));
        Bundle args = new Bundle();
        args.putInt("GuildType", guideType);
        dialog = new PreGuildDialog();
        dialog.setArguments(args);
        // Dismissal, however it happens, is the only path by which a result reaches the callback.
        dialog.setOnDismissListener((DialogInterface d) -> onDialogDismissed(d));
        dialog.showDialog(activity);

        // The shown event goes out as soon as the dialog opens, before any outcome.
        EventReporter.reportEvent("main_videoguide_f000", GuildLabels.getGuideTypeCode(guideType));
    }

    private void onDialogDismissed(DialogInterface d) {
        // Read before dialog is nulled below; in GuildManager a reward leads to onAdShown and home
        // navigation, while onDismiss(1) has no handler there.
        boolean rewarded = dialog.adRewarded;
        if (callback != null) {
            if (rewarded) {
                callback.onResult(1, guideType);
            } else {
                callback.onDismiss(1);
            }
        }

        dialog = null;
        callback = null;

        // The success event fires only on reward; a plain close reports nothing here.
        if (rewarded) {
            EventReporter.reportEvent("main_videoguide_suc", GuildLabels.getGuideTypeCode(guideType));
        }
    }

    private void dismissViews() {
        callback = null;
        if (dialog != null) {
            dialog.dismissDialog();
            dialog = null;
        }
    }

}
