/*
 * Shows one mask-style guide for the fixed guide type 6, at most once per "SECOND_CLICK" record.
 * arm sets pending while the store lacks that record. show marks the record before opening
 * GuildMaskDialog, so a repeated show does nothing. The dismiss handler reports a mask tap or a
 * cancel to the callback with code 5 and to EventReporter.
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

public class SingleGuildController implements GuildController {
    private GuildRecord store;
    private boolean pending = false;
    private GuildCallback listener;

    /**
     * Fixed type used for the dialog argument, the logs and the event codes.
     */
    private int guildType = 6;
    private GuildMaskDialog guildDialog;
    private VideoGuildDialog otherDialog;

    public SingleGuildController(Context context) {
        store = GuildRecord.getInstance(context);
    }

    @Override
    public void arm(boolean firstOpen, int showCount) {
        if (!store.hasShown("SECOND_CLICK")) {
            // pending is never reset to false here; only clearPending turns it off.
            pending = true;
        }
        AdLog.infoWithTag("Guild", "" + (pending ? "" : "") + "" + LabelLookup.labelFor(guildType));
    }

    @Override
    public boolean isEnabled() {
        return pending;
    }

    @Override
    public boolean isActive() {
        return pending;
    }

    /**
     * 标记引导完成，此流程中不再展示
     */
    public void clearPending() {
        pending = false;
        store.markShown("SECOND_CLICK");
    }

    @Override
    public void show(FragmentActivity activity, GuildCallback listener) {
        if (isEnabled()) {
            // The record is written before the dialog opens, so the guide counts as shown even
            // when it is dismissed without a tap.
            clearPending();
            showGuide(activity, listener);
        }
    }

    /**
     * 展示引导对话框
     */
    private void showGuide(FragmentActivity activity, GuildCallback listener) {
        // 清除已显示的对话框
        dismissDialogs();

        this.listener = listener;
        AdLog.infoWithTag("Guild", "" + LabelLookup.labelFor(guildType));
        showDialog(activity);
        EventReporter.reportEvent("main_funcclickguide_f000", GuildLabels.getGuideTypeCode(guildType));
    }

    private void showDialog(FragmentActivity activity) {
        Bundle bundle = new Bundle();
        bundle.putInt("GuildType", guildType);
        // 左, 上, 右, 下 的边距
        bundle.putParcelable("MarginRect", new Rect(10, 0, 10, 10));
        bundle.putParcelable("AnimatePoint", new Point(32, 22));
        guildDialog = new GuildMaskDialog();
        guildDialog.setArguments(bundle);
        guildDialog.setOnDismissListener(di -> onDialogDismissed(di));
        guildDialog.showDialog(activity);
    }

    private void onDialogDismissed(DialogInterface di) {
        // Returns early if guildDialog has already been cleared, as dismissDialogs does right
        // after dismissing it. A replaced dialog then sends no callback or event.
        if (guildDialog == null) return;
        boolean maskClicked = guildDialog.maskClicked;
        if (listener != null) {
            if (maskClicked){
                // Code 5 identifies this controller. A mask tap yields onResult with the type; any
                // other dismissal yields onDismiss.
                listener.onResult(5, guildType);
            }else {
                listener.onDismiss(5);
            }
        }
        listener = null;
        guildDialog = null;
        int actualType = GuildLabels.getGuideTypeCode(guildType);
        if (maskClicked) {
            EventReporter.reportEvent("main_funcclickguide_a000", actualType);
        } else {
            EventReporter.reportEvent("main_funcclickguide_cancel", actualType);
        }
    }

    private void dismissDialogs() {
        // Clearing the listener first keeps a dialog that is being replaced from reporting to the
        // previous caller.
        listener = null;
        // 消失普通引导对话框
        if (guildDialog != null) {
            guildDialog.dismiss();
            guildDialog = null;
        }
        // 消失其他引导对话框
        if (otherDialog != null) {
            otherDialog.dismiss();
            otherDialog = null;
        }
    }

}
