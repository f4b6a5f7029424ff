package com.hd.wallpaper.backgrounds.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hd.wallpaper.backgrounds.home.view.home.NewHomeActivity;
import com.hd.wallpaper.backgrounds.livewallpaper.guide.GuideManager;
import com.qb.quwanptu.camera.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The hot splash (the app back in front) and the placeholder splash; the cold splash to the home runs in
 * AppStartTest.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void resetRouter() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    @Test
    public void hotSplashFillsItsProgressWithNoAdThenOnlyFinishes() {
        Intent hot = new Intent(app, SplashActivity.class).putExtra("hot_splash", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, hot).setup().get();
        ProgressBar progress = splash.findViewById(R.id.progress);

        // The ad stand-ins answer no fill: no ad view, and the splash stays until its 8 s timeout
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertEquals(0, ((FrameLayout) splash.findViewById(R.id.fl_ad_container)).getChildCount());
        assertTrue(progress.getProgress() > 6000);
        assertFalse(splash.isFinishing());

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void placeholderSplashEntersTheHome() {
        Robolectric.buildActivity(SplashPlaceholderTransferActivity.class).setup();
        Intent placeholder = shadowOf(app).getNextStartedActivity();
        SplashActivity splash = Robolectric.buildActivity(SplashPlaceholderActivity.class, placeholder).setup().get();
        GuideManager.getInstance().markGuideShown();
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertEquals(NewHomeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
