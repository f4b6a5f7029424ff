package com.hd.wallpaper.backgrounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.base.services.version.VersionRequester;
import com.hd.wallpaper.backgrounds.home.view.ContainerActivity;
import com.hd.wallpaper.backgrounds.home.view.home.HomeActivity;
import com.hd.wallpaper.backgrounds.home.view.home.NewHomeActivity;
import com.hd.wallpaper.backgrounds.home.widget.NoScrollViewPager;
import com.hd.wallpaper.backgrounds.livewallpaper.guide.GuideManager;
import com.hd.wallpaper.backgrounds.splash.AgreementActivity;
import com.hd.wallpaper.backgrounds.splash.SplashActivity;
import com.hd.wallpaper.backgrounds.splash.SplashTransferActivity;
import com.hd.wallpaper.backgrounds.splash.agreement.AgreementManager;
import com.qb.quwanptu.camera.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import testing.ProcessState;
import testing.StandinHosts;

/**
 * Starts the app as Android does (the manifest's Application, then the launcher activity), with the
 * stand-in server, goes on as a user who agrees, waits and opens the settings, and
 * writes a PNG of each screen into target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final StandinHosts hosts = new StandinHosts();

    @Before
    public void setUp() throws Exception {
        VersionRequester.VERSION_SERVER = hosts.base + "/version/check";
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A fresh install: the consent flag's store lives for the process
        ProcessState.forget(AgreementManager.class, "sInstance");
    }

    @After
    public void tearDown() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    @Test
    public void startAgreeWaitAndReachTheHome() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashTransferActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(SplashTransferActivity.class, launch).setup();

        Intent toAgreement = shadowOf(app).getNextStartedActivity();
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, toAgreement).setup().get();
        screenshot(agreement, "1-agreement");
        agreement.findViewById(R.id.tv_config).performClick();

        Intent toSplash = shadowOf(app).getNextStartedActivity();
        // The live wallpaper guide is the wallpaper screens' own start; this run goes to the home
        GuideManager.getInstance().markGuideShown();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, toSplash).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        screenshot(splash, "2-splash");
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);

        Intent toHome = shadowOf(app).getNextStartedActivity();
        assertEquals(NewHomeActivity.class.getName(), toHome.getComponent().getClassName());
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class, toHome).setup().get();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        screenshot(home, "3-home");
        // the figure section found its modules on the server
        assertNotEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());

        NoScrollViewPager pager = home.findViewById(R.id.main_viewpager);
        View grid = ((HomeActivity.HomePagerAdapter) pager.getAdapter()).getItem(0).getView();

        // The settings button opens the settings page
        grid.findViewById(R.id.v_setting).performClick();
        ContainerActivity settings = Robolectric.buildActivity(ContainerActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        screenshot(settings, "4-settings");
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
