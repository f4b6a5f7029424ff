package com.hd.wallpaper.backgrounds.version.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.wallpaper.backgrounds.util.MarketLauncher;
import com.hd.wallpaper.backgrounds.version.VersionInfo;
import com.torvetec.module.framework.image.ImageLoader;
import com.qb.quwanptu.camera.R;

/**
 * Update dialog: the new version, its change log and first banner, and the button to the store. A
 * forced upgrade can't be put off.
 */
public class VersionDialog {

    private final Activity activity;
    private final VersionInfo info;
    private final String source;
    private final Dialog dialog;

    public VersionDialog(Activity activity, VersionInfo info, String source) {
        this.activity = activity;
        this.info = info;
        this.source = source;
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_version);
        bind();
    }

    private void bind() {
        TextView title = dialog.findViewById(R.id.tv_version_title);
        TextView changeLog = dialog.findViewById(R.id.tv_version_log);
        ImageView banner = dialog.findViewById(R.id.iv_version_banner);
        View later = dialog.findViewById(R.id.tv_version_later);

        VersionInfo.DialogInfo dialogInfo = info.getDialogInfo();
        String titleText = dialogInfo != null && !TextUtils.isEmpty(dialogInfo.title)
                ? dialogInfo.title : activity.getString(R.string.version_dialog_title, info.getVersionName());
        title.setText(titleText);
        changeLog.setText(info.getChangeLog());
        if (dialogInfo != null && dialogInfo.banners != null && !dialogInfo.banners.isEmpty()) {
            banner.setVisibility(View.VISIBLE);
            ImageLoader.with(activity).load(dialogInfo.banners.get(0)).into(banner);
        }

        dialog.findViewById(R.id.tv_version_update).setOnClickListener(v -> onUpdateClick());
        if (info.isForceUpgrade()) {
            // No way past a forced upgrade but the store
            later.setVisibility(View.GONE);
            dialog.setCancelable(false);
        } else {
            later.setOnClickListener(v -> dialog.dismiss());
        }
    }

    private void onUpdateClick() {
        MarketLauncher.openMarketPage(activity, "market://details?id=" + activity.getPackageName());
        if (!info.isForceUpgrade()) {
            dialog.dismiss();
        }
    }

    public String getSource() {
        return source;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
}
