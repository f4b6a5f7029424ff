/*
 * Runs the one-time click guide. Arming decides from a stored flag whether it is offered and which
 * feature type it carries, and show records it as shown and opens a mask dialog. Closing the
 * dialog reports either a confirm or a plain dismiss to the callback. For type 6 no dialog appears
 * and the result is reported at once.
 */
package com.hd.wallpaper.backgrounds.guild.controller;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.calnenor.ad.utils.AdLog;
import com.hd.wallpaper.backgrounds.guild.store.GuildLabels;
import com.hd.wallpaper.backgrounds.guild.store.GuildRecord;
import com.hd.wallpaper.backgrounds.guild.view.GuildMaskDialog;
import com.hd.wallpaper.backgrounds.guild.view.VideoGuildDialog;
import com.hd.wallpaper.backgrounds.labels.LabelLookup;
import com.torvetec.module.common.stats.EventReporter;

/**
 * 点击引导
 */
public class ClickGuideController implements GuildController {
    private GuildRecord guideRecord;
    private boolean enabled = false;
    private VideoGuildDialog hintView;
    private GuildMaskDialog dialog;
    private GuildCallback callback;
    /**
     * Stays -1 unless arm enables the guide.
     */
    private int guideType = -1;

    public ClickGuideController(Context context) {
        guideRecord = GuildRecord.getInstance(context);
    }

    @Override
    public void arm(boolean guard, int type) {
        // Natural users and unknown campaigns both fall back to type 3; e.g. arm(false, 7) keeps
        // 7, while arm(true, 7) uses 3.
        if (guard || type == -1) {
            type = 3;
        }
        // Once CLICK is recorded, later arms leave the guide disabled.
        if (!guideRecord.hasShown("CLICK")) {
            enabled = true;
            this.guideType = type;
        }
        AdLog.infoWithTag("Guild", "点击引导: " + (enabled ? "开启" : "关闭") + " | 类型: " + LabelLookup.labelFor(this.guideType));
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isActive() {
        return enabled;
    }

    public void consume() {
        this.enabled = false;
        guideRecord.markShown("CLICK");
    }

    /**
     * consume runs before the dialog opens, so the guide counts as shown even if the user backs
     * out.
     */
    @Override
    public void show(FragmentActivity activity, GuildCallback callback) {
        if (isEnabled()) {
            consume();
            showInternal(activity, callback);
        }
    }

    private void showInternal(FragmentActivity activity, GuildCallback callback) {
        // Closes views left from an earlier show before the new callback is stored.
        dismissViews();
        this.callback = callback;
        AdLog.infoWithTag("Guild", "点击引导: 展示 | 类型: " + LabelLookup.labelFor(guideType));
        // Type 6 skips the dialog: the manager gets onResult(2, 6) at once and opens the
        // small-video route.
        if (guideType == 6) {
            // 该类型不展示弹窗，直接回调结果
            if (this.callback != null) {
                this.callback.onResult(2, guideType);
            }
        } else {
            showDialog(activity);
        }

        // Reported on every show with the type mapped through getGuideTypeCode, e.g. 3 becomes 1.
        EventReporter.reportEvent("main_funcclickguide_f000", GuildLabels.getGuideTypeCode(guideType));
    }

    private void showDialog(FragmentActivity activity) {
        Bundle args = new Bundle();
        args.putInt("GuildType", guideType);
        args.putParcelable("MarginRect", new Rect(10, 0, 10, 10));
        args.putParcelable("AnimatePoint", new Point(22, 22));
        this.dialog = new GuildMaskDialog();
        dialog.setArguments(args);
        dialog.setOnDismissListener((DialogInterface d) -> onDialogDismissed(d));
        dialog.showDialog(activity);
    }

    private void onDialogDismissed(DialogInterface d) {
        // Read before dialog is cleared below; a mask tap counts as confirmation, and any other
        // close as a dismiss, which lets the manager offer the single guide.
        boolean confirmed = dialog.maskClicked;
        if (callback != null) {
            if (confirmed) {
                callback.onResult(2, guideType);
            } else {
                callback.onDismiss(2);
            }
        }
        // Cleared so a later show starts fresh.
        callback = null;
        dialog = null;

        int type = GuildLabels.getGuideTypeCode(guideType);
        if (confirmed) {
            EventReporter.reportEvent("main_funcclickguide_a000", type);
        } else {
            EventReporter.reportEvent("main_funcclickguide_cancel", type);
        }
    }

    private void dismissViews() {
        this.callback = null;
        if (dialog != null) {
            dialog.dismissDialog();
            dialog = null;
        }

        if (hintView != null) {
            hintView.dismissDialog();
            hintView = null;
        }
    }

}
