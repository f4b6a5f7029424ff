package com.hd.wallpaper.backgrounds.home.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hd.wallpaper.backgrounds.home.widget.NoScrollViewPager;
import com.hd.wallpaper.backgrounds.wallpaper.mvp.WallpaperFragment;
import com.torvetec.module.common.dialog.CommonAlertDialog;
import com.torvetec.module.photoedit.filter.ad.PreloadAdService;
import com.qb.quwanptu.camera.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The home screen as the splash reaches it, through the /main/newHomeActivity route.
 */
@RunWith(RobolectricTestRunner.class)
public class NewHomeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetRouter() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    private NewHomeActivity openHome() {
        ARouter.getInstance().build("/main/newHomeActivity").navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(NewHomeActivity.class, intent).setup().get();
    }

    @Test
    public void homeOpensOnItsLayoutWithTheBottomNavigation() {
        NewHomeActivity home = openHome();

        NoScrollViewPager pager = home.findViewById(R.id.main_viewpager);
        BottomNavigationView navigation = home.findViewById(R.id.main_bottom_navigation);
        assertNotNull(pager.getAdapter());
        assertEquals(View.VISIBLE, navigation.getVisibility());
        assertEquals(3, navigation.getMenu().size());
        assertEquals(R.id.navigation_home, navigation.getSelectedItemId());
        assertEquals(0, pager.getCurrentItem());
        // the filter page's ads are preloaded as the home starts
        assertEquals(PreloadAdService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void tabsHoldTheGridTheWallpapersAndTheVideosAndFollowTheNavigation() {
        ARouter.getInstance().build("/main/newHomeActivity").navigation(app);
        ActivityController<NewHomeActivity> controller =
                Robolectric.buildActivity(NewHomeActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        NewHomeActivity home = controller.get();
        NoScrollViewPager pager = home.findViewById(R.id.main_viewpager);
        BottomNavigationView navigation = home.findViewById(R.id.main_bottom_navigation);
        ShadowLooper.idleMainLooper();

        HomeActivity.HomePagerAdapter adapter = (HomeActivity.HomePagerAdapter) pager.getAdapter();
        assertEquals(3, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof NewHomeFragment);
        assertTrue(adapter.getItem(1) instanceof WallpaperFragment);
        assertTrue(adapter.getItem(2) instanceof DashboardFragment);
        // The video tab hosts the content page, which the content SDK's stand-in leaves empty
        ViewGroup dashboard = adapter.getItem(2).getView().findViewById(R.id.fl_dashboard_container);
        assertEquals(1, dashboard.getChildCount());
        assertEquals(0, ((ViewGroup) dashboard.getChildAt(0)).getChildCount());

        navigation.setSelectedItemId(R.id.navigation_wallpaper);
        assertEquals(1, pager.getCurrentItem());
        navigation.setSelectedItemId(R.id.navigation_dashboard);
        assertEquals(2, pager.getCurrentItem());

        // A new intent names the tab by its menu item id
        controller.newIntent(new Intent(app, NewHomeActivity.class).putExtra("integer", R.id.navigation_home));
        assertEquals(0, pager.getCurrentItem());
        assertEquals(R.id.navigation_home, navigation.getSelectedItemId());
    }

    @Test
    public void backAsksBeforeExitingCancelStaysConfirmExits() {
        NewHomeActivity home = openHome();

        home.onBackPressed();
        ShadowLooper.idleMainLooper();
        CommonAlertDialog dialog = (CommonAlertDialog) home.getSupportFragmentManager()
                .findFragmentByTag(NewHomeActivity.class.getSimpleName());
        assertNotNull(dialog);
        dialog.getView().findViewById(R.id.dialog_negative).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ShadowLooper.idleMainLooper();
        dialog = (CommonAlertDialog) home.getSupportFragmentManager()
                .findFragmentByTag(NewHomeActivity.class.getSimpleName());
        // No interstitial is ready (no fill), so confirming exits at once
        dialog.getView().findViewById(R.id.dialog_positive).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(home.isFinishing());
    }
}
