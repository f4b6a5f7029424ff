/*
 * Hosts the newer home screen, where a BottomNavigationView drives a pager that cannot be swiped,
 * holding home, optional wallpaper and dashboard fragments. Whether the wallpaper tab exists comes
 * from the AB config read in initData. That flag decides both which pages the pager holds and
 * whether the wallpaper menu item is removed, so page indices shift by one when it is off. A new
 * intent can select a tab by menu id. Back always asks for exit confirmation, and OK may show an
 * interstitial ad before the activity finishes.
 */
package com.hd.wallpaper.backgrounds.home.view.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;

import com.calnenor.ad.commerce.CommonInterstitialManager;
import com.calnenor.ad.commerce.ab.AbManager;
import com.calnenor.ad.commerce.ab.AdConfig;
import com.calnenor.ad.commerce.pool.InterstitialAdPool;
import com.hd.wallpaper.backgrounds.home.widget.NoScrollViewPager;
import com.hd.wallpaper.backgrounds.util.Stopwatch;
import com.hd.wallpaper.backgrounds.wallpaper.mvp.WallpaperFragment;
import com.torvetec.module.common.base.activity.CommonActivity;
import com.torvetec.module.common.base.activity.INavigationBar;
import com.torvetec.module.common.base.toolbar.ToolbarHolder;
import com.torvetec.module.common.dialog.CommonAlertDialog;
import com.torvetec.module.common.dialog.DialogFragmentInterface;
import com.torvetec.module.common.dialog.DialogHandle;
import com.torvetec.module.common.stats.EventReporter;
import com.torvetec.module.framework.base.presenter.BasePresenter;
import com.torvetec.module.framework.d.DimenUtils;
import com.qb.quwanptu.camera.R;

import flow.frame.ad.requester.AdRequestResult;

import java.util.ArrayList;
import java.util.List;

public class NewHomeActivity extends CommonActivity implements DialogFragmentInterface.OnDialogClickListener {

    private NoScrollViewPager viewPager;
    private BottomNavigationView bottomNavigation;

    /**
     * Set in initData and read by setupViewPager, setupBottomNavigation and the item listener, so
     * it must be set before initViews runs.
     */
    private boolean wallpaperTabEnabled;
    public BasePresenter createBasePresenter() {
        return createPresenter();
    }

    @Override
    public INavigationBar.NavigationBarStyle getNavigationBarStyle() {
        return INavigationBar.NavigationBarStyle.NONE;
    }

    @Override
    public void initData(Bundle arguments) {
        // 壁纸tab开关
        wallpaperTabEnabled = AbManager.createDefaultConfig().isWallpaperEnabled();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DimenUtils.adapt(this);
    }

    @Override
    public void initViews() {
        viewPager = (NoScrollViewPager) findViewById(R.id.main_viewpager);
        bottomNavigation = (BottomNavigationView) findViewById(R.id.main_bottom_navigation);

        setupViewPager();
        setupBottomNavigation();

        viewPager.setCurrentItem(0);
    }

    @Override
    public void initListeners() {
        // bottom item selected listener
        bottomNavigation.setOnNavigationItemSelectedListener(this::onNavigationItemSelected);

    }

    /**
     * Maps a menu item to its pager page. With the wallpaper tab on, the pages are home 0,
     * wallpaper 1 and dashboard 2; with it off there is no wallpaper page and dashboard moves to
     * 1. Every selection returns true so the item shows as selected, and the wallpaper and
     * dashboard items also report events.
     */
    private boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.navigation_home:
                viewPager.setCurrentItem(0);

                break;
            case R.id.navigation_wallpaper:
                viewPager.setCurrentItem(wallpaperTabEnabled ? 1 : 0);

                EventReporter.reportNamedEvent("wp_tab_a000");
                break;
            case R.id.navigation_dashboard:
                viewPager.setCurrentItem(wallpaperTabEnabled ? 2 : 1);

                EventReporter.reportNamedEvent("ksvideo_tab_a000");
                EventReporter.reportNamedEvent("ksvideo_page_f000");
                break;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * This screen makes no presenter, and createBasePresenter passes the null on.
     */
    public com.hd.wallpaper.backgrounds.home.presenter.home.HomeContract createPresenter(){
        return null;
    }

    @Override
    public void initToolbar(ToolbarHolder holder) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_home;
    }

    @Override
    public void onBackPressed() {
        // Always asks to confirm exit; no fragment back stack is popped here.
        showExitDialog();
    }

    @Override
    public void onDialogClick(DialogHandle dialog, View button, int position) {
        // Only OK tries the interstitial. If one is shown, exitApp runs when it closes; if none
        // can be shown, exitApp runs at once. Cancel only dismisses.
        if (button.getId() == R.id.dialog_positive
                && !CommonInterstitialManager.getInstance().tryShowInterstitial(this, AdConfig.getInstance().getInteractionId(), new AdRequestResult.AdRequestCallback() {
            @Override
            public void onAdClosed(AdRequestResult result) {
                exitApp();
            }
        })) {
            exitApp();
        }
        dialog.dismiss();
    }

    /**
     * Reads a menu item id from the integer extra and selects it only if it is one of the three
     * known items; the default of -1 is ignored. Selecting through the navigation view runs the
     * item-selected listener, which switches the page. Only new intents reach this method, not the
     * launch intent.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            int tab = intent.getIntExtra("integer", -1);
            if (tab == R.id.navigation_home
                    || tab == R.id.navigation_wallpaper
                    || tab == R.id.navigation_dashboard) {
                bottomNavigation.setSelectedItemId(tab);
            }
        }
    }

    private void setupViewPager() {
        // 设置是否滑动
        viewPager.setScroll(false);
        // A limit of 2 keeps every page of this pager of at most three pages alive, so switching
        // tabs does not recreate fragments.
        viewPager.setOffscreenPageLimit(2);

        // Order must match the index mapping in onNavigationItemSelected.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new NewHomeFragment());
        if (wallpaperTabEnabled) {
            fragmentList.add(new WallpaperFragment());
        }
        fragmentList.add(new DashboardFragment());
        HomeActivity.HomePagerAdapter adapter = new HomeActivity.HomePagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
    }

    private void setupBottomNavigation() {
        // navigation selected icon color
        bottomNavigation.setItemIconTintList(null);
        // navigation selected text color
        bottomNavigation.setItemTextAppearanceActive(R.style.bottom_selected_text);
        bottomNavigation.setItemTextAppearanceInactive(R.style.bottom_normal_text);

        // delete Wallpaper item if config disabled
        if (!wallpaperTabEnabled) {
            // Removing the item keeps the menu in step with the pager, which has no wallpaper page
            // in this case.
            bottomNavigation.getMenu().removeItem(R.id.navigation_wallpaper);
        }
    }


    private void showExitDialog() {
        // Loads the interstitial pool early when it is not ready, so an ad may be available by the
        // time OK is tapped.
        InterstitialAdPool pool = CommonInterstitialManager.getInstance().getAdPool(AdConfig.getInstance().getInteractionId());
        if (!pool.isReady()) {
            pool.load();
        }
        new CommonAlertDialog.Builder()
                .setMessage((CharSequence) getString(R.string.app_exist_confirm_dialog_title))
                .setPositiveButton(getString(android.R.string.ok), R.drawable.bg_white_contour_ring)
                .setNegativeButton(getString(android.R.string.cancel), R.drawable.bg_yellow_ring)
                .show(this, NewHomeActivity.class.getSimpleName());
    }

    /**
     * Stops the stopwatch before finishing; both outcomes of the OK button end here.
     */
    private void exitApp() {
        Stopwatch.stop();
        finish();
    }

}
