package com.torvetec.module.common.adhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calnenor.ad.commerce.ab.AdConfig;
import com.cs.bd.ad.manager.AdSdkManager;
import com.hd.wallpaper.backgrounds.livewallpaper.guide.GuideManager;
import com.hd.wallpaper.backgrounds.splash.SplashActivity;
import com.hd.wallpaper.backgrounds.splash.SplashTransferActivity;
import com.qb.quwanptu.camera.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The splash ad: asked for, answered "no fill", and the splash carries on to the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdHelperTest {

    @After
    public void resetRouter() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    @Test
    public void eachFailedLoadIsReportedAndTheNextLoadAsksAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout target = new FrameLayout(activity);
        activity.setContentView(target);
        List<Integer> failures = new ArrayList<>();
        SplashAdHelper.SplashAdListener listener = new SplashAdHelper.SplashAdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                failures.add(errorCode);
            }
        };

        SplashAdHelper.load(target, null, listener, false);
        // a second load while the first is pending only replaces the target
        SplashAdHelper.load(target, null, listener, false);
        ShadowLooper.idleMainLooper();
        assertEquals(1, failures.size());
        assertEquals(AdSdkManager.ERROR_NO_FILL, (int) failures.get(0));

        // a hot start asks for the banner id
        SplashAdHelper.load(target, null, listener, true);
        ShadowLooper.idleMainLooper();
        assertEquals(2, failures.size());
        assertTrue(requested(AdConfig.getInstance().getBannerId()));
        assertEquals(0, target.getChildCount());
    }

    static boolean requested(int virtualModuleId) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdSdkApi")) {
            if (item.msg.endsWith("module " + virtualModuleId)) {
                return true;
            }
        }
        return false;
    }
}
