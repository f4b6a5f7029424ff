/*
 * Queues campaign guide types not yet recorded as shown under the "VIDEO" record and shows them
 * one at a time in a VideoGuildDialog. arm builds the queue from GuildState.CampaignGuildType.
 * isEnabled prunes the queue against the store and checks the shared GuildState values, and show
 * pops a type that differs from GuildState.guideType. The dismiss handler writes the outcome back
 * to GuildRecord, so later arm and refresh calls skip handled types. Closing without tapping the
 * config ends the whole flow.
 */
package com.hd.wallpaper.backgrounds.guild.controller;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.calnenor.ad.utils.AdLog;
import com.hd.wallpaper.backgrounds.guild.store.GuildLabels;
import com.hd.wallpaper.backgrounds.guild.store.GuildRecord;
import com.hd.wallpaper.backgrounds.guild.view.VideoGuildDialog;
import com.hd.wallpaper.backgrounds.labels.LabelLookup;
import com.torvetec.module.common.stats.EventReporter;

import java.util.ArrayList;

public class OtherGuildController implements GuildController {
    private GuildRecord store;
    /**
     * Set only by arm when at least one type is queued. clearPending clears it and also persists
     * "VIDEO" as shown, so later arm calls leave the queue untouched.
     */
    private boolean pending = false;
    private GuildCallback listener;

    private VideoGuildDialog otherDialog;
    /**
     * Guide types still to show, head first. show removes from the front, and refreshPendingTypes
     * drops types the store already records.
     */
    private ArrayList<Integer> pendingTypes = new ArrayList<>(3);

    public OtherGuildController(Context context) {
        store = GuildRecord.getInstance(context);
    }

    @Override
    public void arm(boolean firstOpen, int showCount) {
        // Once "VIDEO" is marked shown the queue is not rebuilt, so pending keeps its earlier
        // value, which is false on a fresh instance.
        if (!store.hasShown("VIDEO")) {
            pendingTypes.clear();
            // 找到还未展示过的其他引导
            GuildState.CampaignGuildType[] types = GuildState.CampaignGuildType.values();
            for (GuildState.CampaignGuildType type : types) {
                // Types -1, 4 and 6 are never queued, and neither is any type already recorded for
                // "VIDEO".
                if (!isExcludedType(type.guildType)
                        && !store.hasShownFor("VIDEO", type.guildType)) {
                    pendingTypes.add(type.guildType);
                }
            }
            pending = pendingTypes.size() > 0;
            if (!pending) {
                // 所有其他引导类型均已展示过; 不再引导
                clearPending();
            }
        }
        AdLog.infoWithTag("Guild", "" + (pending ? "" : "") + "" + pendingTypes.size());
    }

    @Override
    public boolean isEnabled() {
        if (!pending) return false;
        // 刷新引导列表
        refreshPendingTypes();
        // 仅剩的引导类型与当前引导类型相同时不展示
        int size = pendingTypes.size();
        // Example: with queue [2] and GuildState.guideType 2 this returns false, because show
        // would have no other type to swap in. With queue [2, 3] it returns true.
        return GuildState.guideShownCount > 0 && isActive() &&
                (!(size == 1 && pendingTypes.get(0) == GuildState.guideType));
    }

    @Override
    public boolean isActive() {
        int size = pendingTypes.size();
        return pending && size > 0;
    }

    public void clearPending() {
        pending = false;
        store.markShown("VIDEO");
    }

    @Override
    public void show(FragmentActivity activity, GuildCallback listener) {
        if (isEnabled()) {
            // 确定要展示引导的类型
            Integer guildType = pendingTypes.remove(0);
            // isEnabled has already ruled out a lone matching entry, so index 1 exists here. With
            // [2, 3] and guideType 2, this shows 3 and leaves [2] in the queue.
            if (guildType == GuildState.guideType) {
                // 与当前引导类型相同时放回队首, 改取下一个类型
                pendingTypes.add(0, guildType);
                guildType = pendingTypes.remove(1);
            }
            showGuide(activity, listener, guildType);
        }
    }

    /**
     * 将已经展示过的，从列表里去掉
     */
    private void refreshPendingTypes() {
        int size = pendingTypes.size();
        if (size > 0) {
            // 倒序遍历, 防止子元素移动带来的影响
            for (int i = size - 1; i >= 0; i--) {
                Integer type = pendingTypes.get(i);
                // 判断暂存列表中的类型是否被展示过, 如果已经展示过, 则从列表中移除
                if (store.hasShownFor("VIDEO", type)) {
                    pendingTypes.remove(i);
                }
            }
        }
        // 判断移出之后暂存列表中元素个数, 如果是0, 标记引导完毕, 不再展示
        if (pendingTypes.size() == 0) {
            clearPending();
        }
    }

    private void showGuide(FragmentActivity activity, GuildCallback listener,
                           int guildType) {
        // Dismisses any earlier dialog and drops its listener first, so only the newest dialog
        // reports back.
        dismissDialog();
        this.listener = listener;
        AdLog.infoWithTag("Guild", "其他引导: 展示 | 类型: " + LabelLookup.labelFor(guildType));
        Bundle bundle = new Bundle();
        bundle.putInt("GuildType", guildType);
        otherDialog = new VideoGuildDialog();
        otherDialog.setArguments(bundle);
        otherDialog.setOnDismissListener(di -> onDialogDismissed(guildType, di));
        otherDialog.showDialog(activity);

        EventReporter.reportEvent("main_otherguide_f000", GuildLabels.getGuideTypeCode(guildType));
    }

    private void onDialogDismissed(int guildType, DialogInterface di) {
        // 如果不退出, 不标记已展示...
        if (!otherDialog.dismissed) {
            otherDialog = null;
            // 不要触发回调...
            listener = null;
            return;
        }

        boolean configClicked = otherDialog.configClicked;
        // 标记当前类型引导已展示过
        if (configClicked) {
            Integer type = Integer.valueOf(guildType);
            store.markShownAt("VIDEO", type);
        } else {
            // 关闭引导
            clearPending();
        }
        if (listener != null) {
            if (configClicked){
                // Code 4 identifies this controller to the callback; onResult also receives the
                // chosen type.
                listener.onResult(4, guildType);
            }else {
                listener.onDismiss(4);
            }
        }
        otherDialog = null;
        listener = null;
        int actualType = GuildLabels.getGuideTypeCode(guildType);
        if (configClicked) {
            EventReporter.reportEvent("main_otherguide_a000", actualType);
        } else {
            // 点击关闭
            EventReporter.reportEvent("main_otherguide_close", actualType);
        }
    }

    private void dismissDialog() {
        listener = null;
        // 消失其他引导对话框
        if (otherDialog != null) {
            otherDialog.dismiss();
            otherDialog = null;
        }
    }

    /**
     * Types kept out of the queue that arm builds.
     */
    private boolean isExcludedType(int type) {
        return type == -1
                || type == 4
                || type == 6;
    }

}
