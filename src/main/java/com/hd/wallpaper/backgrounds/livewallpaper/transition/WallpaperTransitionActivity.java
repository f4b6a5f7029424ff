package com.hd.wallpaper.backgrounds.livewallpaper.transition;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hd.wallpaper.backgrounds.livewallpaper.LiveWallpaperManager;
import com.hd.wallpaper.backgrounds.livewallpaper.LiveWallpaperSettings;
import com.hd.wallpaper.backgrounds.livewallpaper.guide.GuideManager;
import com.torvetec.module.common.router.RouterHelper;
import com.torvetec.module.common.stats.EventReporter;
import com.qb.quwanptu.camera.R;

/**
 * Guide for the app's live wallpaper, shown from the splash when the picture chosen for it is no
 * longer on screen: "Set" opens the system chooser on it, "Skip" or back goes on to home.
 */
public class WallpaperTransitionActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, WallpaperTransitionActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_transition);
        GuideManager.getInstance().markGuideShown();
        EventReporter.reportLiveWallpaperGuide();

        findViewById(R.id.btn_set_live_wallpaper).setOnClickListener(v -> {
            EventReporter.reportLiveWallpaperGuideUse();
            // The chosen picture is shown again once the app's wallpaper is set
            LiveWallpaperSettings.getInstance().setEnabled(true);
            LiveWallpaperManager.getInstance().openChooser(this);
        });
        findViewById(R.id.tv_skip).setOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the chooser: once the app's wallpaper is current, the guide is done.
        if (LiveWallpaperManager.getInstance().isCurrentWallpaper(this)) {
            EventReporter.reportLiveWallpaperGuideSuccess();
            goHome();
        }
    }

    @Override
    public void onBackPressed() {
        EventReporter.reportLiveWallpaperGuideBack();
        goHome();
    }

    private void goHome() {
        RouterHelper.navigate("/main", "/newHomeActivity");
        finish();
    }
}
