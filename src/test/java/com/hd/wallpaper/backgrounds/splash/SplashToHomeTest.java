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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The cold splash: it waits for its config, asks for the splash ad (no fill here) and enters the
 * home through the /main/newHomeActivity route when its own timers say so.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashToHomeTest {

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

    // The splash as the launcher starts it after the first run
    private Intent splashIntent() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Intent next;
        do {
            Robolectric.buildActivity(SplashTransferActivity.class, launch).setup();
            next = shadowOf(app).getNextStartedActivity();
        } while (!SplashActivity.class.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    @Test
    public void splashWaitsForItsAdThenEntersHomeThroughTheRoute() {
        GuideManager.getInstance().markGuideShown();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, splashIntent()).setup();
        SplashActivity splash = controller.get();
        ProgressBar progress = splash.findViewById(R.id.progress);
        assertEquals(8000, progress.getMax());

        // The ad stand-ins answer no fill, so nothing enters the container and nothing opens early
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertEquals(0, ((FrameLayout) splash.findViewById(R.id.fl_ad_container)).getChildCount());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        assertTrue(progress.getProgress() > 6000);

        // At 8 s with no ad view the app is entered
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(NewHomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void placeholderSplashEntersTheHomeToo() {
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
