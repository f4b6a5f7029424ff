package com.hd.wallpaper.backgrounds.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hd.wallpaper.backgrounds.livewallpaper.transition.WallpaperTransitionActivity;
import com.hd.wallpaper.backgrounds.splash.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.TimeUnit;

import testing.Pictures;

/**
 * The live wallpaper: the detail page hands it a picture, the system chooser opens on the app's
 * wallpaper service (declared for Android), its engine draws it, and the splash guides back to it once it is
 * replaced.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperManagerTest {

    @After
    public void resetRouter() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    @Test
    public void pictureGoesToTheAppsWallpaperThroughTheSystemChooser() {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "wp1.jpg");
        LiveWallpaperManager.getInstance().setWallpaper(app, Uri.fromFile(picture));

        assertEquals(picture.getPath(), LiveWallpaperSettings.getInstance().getWallpaperPath());
        assertTrue(LiveWallpaperSettings.getInstance().isEnabled());
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        ComponentName service = chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(LiveWallpaperService.class.getName(), service.getClassName());

        // Android finds the service behind the wallpaper permission
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(
                new Intent("android.service.wallpaper.WallpaperService").setPackage(app.getPackageName()), 0);
        assertEquals(1, found.size());
        assertEquals("android.permission.BIND_WALLPAPER", found.get(0).serviceInfo.permission);
        assertFalse(LiveWallpaperManager.getInstance().isCurrentWallpaper(app));
    }

    @Test
    public void engineDrawsTheChosenPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = Pictures.png(new File(app.getCacheDir(), "wp2.png"), 40, 20, Color.RED);
        LiveWallpaperManager.getInstance().setWallpaper(app, Uri.fromFile(picture));

        WallpaperService.Engine engine = Robolectric.setupService(LiveWallpaperService.class).onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        // The surface has no screen here: the engine draws on a canvas the test gives it
        Bitmap screen = Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888);
        Method drawOn = engine.getClass().getDeclaredMethod("drawOn", Canvas.class);
        drawOn.setAccessible(true);
        drawOn.invoke(engine, new Canvas(screen));
        assertEquals(Color.RED, screen.getPixel(10, 20));
    }

    @Test
    public void splashGuidesBackToTheReplacedLiveWallpaperOnce() {
        Application app = RuntimeEnvironment.getApplication();
        LiveWallpaperManager.getInstance().setWallpaper(app, Uri.fromFile(new File(app.getCacheDir(), "wp1.jpg")));
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The splash enters the app at 8 s, as no splash ad fills
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(9, TimeUnit.SECONDS);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WallpaperTransitionActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(LiveWallpaperSettings.getInstance().isEnabled());

        // The guide screen is shown once for this picture
        WallpaperTransitionActivity guide = Robolectric.buildActivity(WallpaperTransitionActivity.class, next).setup().get();
        assertFalse(com.hd.wallpaper.backgrounds.livewallpaper.guide.GuideManager.getInstance().isGuideEnabled());
        guide.findViewById(com.qb.quwanptu.camera.R.id.btn_set_live_wallpaper).performClick();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(LiveWallpaperSettings.getInstance().isEnabled());
    }
}
