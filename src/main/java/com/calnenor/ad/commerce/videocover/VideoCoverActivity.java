/*
 * Shows the video cover screen and hands the new activity to VideoCoverManager while it is being
 * created. The static launch method starts it only when the "video_ad_switch" preference is true;
 * when the key is unset it defaults to false, so nothing starts.
 */
package com.calnenor.ad.commerce.videocover;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.calnenor.ad.R;
import com.calnenor.ad.commerce.CommerceEnv;
import com.calnenor.ad.commerce.ab.AdConfig;
import com.calnenor.ad.commerce.ab.base.AbPrefs;
import com.calnenor.ad.commerce.VideoCoverManager;

public class VideoCoverActivity extends AppCompatActivity {

    /**
     * Computed once, when the class is first loaded, from the AdConfig singleton's default slot
     * id.
     */
    private static int logTag = AdConfig.getInstance().getDefaultSlotId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_cover);

        // Called from onCreate rather than onResume, so the manager is told once per activity
        // creation and not again on every return to the foreground.
        VideoCoverManager.getInstance().onActivityResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 启动视频封面页，仅在视频广告开关打开时生效
     */
    public static final void launch(Activity activity) {
        if (AbPrefs.getInstance(CommerceEnv.instance.getAppContext()).getBoolean("video_ad_switch", false)) {
            Intent intentActivity = new Intent(activity, VideoCoverActivity.class);
            activity.startActivity(intentActivity);
        }
    }

}
