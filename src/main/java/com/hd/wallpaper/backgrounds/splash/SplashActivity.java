package com.hd.wallpaper.backgrounds.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.calnenor.ad.commerce.ab.ABTestManager;
import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.dyload.manager.BgLockHelper;
import com.hd.wallpaper.backgrounds.splash.ad.SplashAdPresenter;
import com.hd.wallpaper.backgrounds.splash.ad.SplashFinishListener;
import com.hd.wallpaper.backgrounds.splash.ad.SplashPresenter;
import com.hd.wallpaper.backgrounds.util.Stopwatch;
import com.torvetec.module.common.ad.type.callback.FragmentAttachable;
import com.torvetec.module.common.base.activity.CommonActivity;
import com.torvetec.module.common.base.activity.INavigationBar;
import com.torvetec.module.common.base.toolbar.ToolbarHolder;
import com.torvetec.module.common.buychannel.BuyChannelManager;
import com.torvetec.module.common.stats.EventReporter;
import com.torvetec.module.common.util.HandlerUtils;
import com.torvetec.module.framework.base.presenter.BasePresenter;
import com.torvetec.module.framework.d.StatusBarUtil;
import com.qb.quwanptu.camera.R;

import java.util.List;

public class SplashActivity extends CommonActivity implements SplashAdListener, SplashNavigationView, FragmentAttachable {
    /**
     * Static, so it lasts for the process; only the first splash waits for the config.
     */
    private static boolean firstLoad = true;
    private boolean hotSplash;
    private long startTime;
    private boolean adClicked;
    private boolean enteringApp;
    private boolean adTimedOut;
    private CountDownTimer progressTimer;
    private CountDownTimer adTimer;
    private FrameLayout adContainer;
    private ProgressBar progressBar;
    private SplashAdPresenter adLoader;
    private int adRetryCount = 0;

    /**
     * Posted after a failed ad load; it does nothing once the 8-second timeout has fired.
     */
    private Runnable retryAdRunnable = () -> retryAd();

    @Override
    public BasePresenter createPresenter() {
        return createAdPresenter();
    }

    public static void startSplash(Context context, boolean isPullUpLaunch) {
        Intent intent = new Intent(context, SplashActivity.class);
        // Launches made here are always marked hot, so finishing just closes the splash instead of
        // running the presenter's finish step.
        intent.putExtra("hot_splash", true);
        intent.putExtra("pull_up", isPullUpLaunch);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Above API 28, pull-up launches also go through BgLockHelper, and after that
        // startActivity is still called.
        if (isPullUpLaunch && Build.VERSION.SDK_INT > 28){
            Context applicationContext = context.getApplicationContext();
            BgLockHelper.setContext(applicationContext);
            BgLockHelper.startMainActivity(context, intent);
        }

        context.startActivity(intent);
    }

    /**
     * 布局资源ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.splash_activity;
    }

    @Override
    public boolean isTranslucentStatus() {
        return true;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public INavigationBar.NavigationBarStyle getNavigationBarStyle() {
        return INavigationBar.NavigationBarStyle.NONE;
    }

    @Override
    public void initToolbar(ToolbarHolder toolbarHolder) {

    }

    @Override
    public void initData(Bundle bundle) {
        Intent intent = getIntent();
        hotSplash = intent.getBooleanExtra("hot_splash", false);
        boolean pullUp = intent.getBooleanExtra("pull_up", false);

        if (pullUp) {
            EventReporter.reportNamedEvent("pullup_startpage_suc");
        }
    }

    @Override
    public void initViews() {
        adContainer = findViewById(R.id.fl_ad_container);
        progressBar = findViewById(R.id.progress);
        progressBar.setMax(8000);
        // Fills 0..8000 across eight seconds, in step with the ad timeout posted in loadAd.
        progressTimer = new CountDownTimer(8000L, 16L) {
            @Override
            public void onTick(long millisUntilFinished) {
                progressBar.setProgress((int) (8000L - millisUntilFinished));
            }

            @Override
            public void onFinish() {
            }
        };
    }

    /**
     * 初始化数据
     */
    @Override
    public void loadData() {
    }

    public SplashFinishListener createAdPresenter() {
        adLoader = new SplashAdPresenter(this);
        return new SplashPresenter(this);
    }

    @Override
    public void onAdShown() {
        LogUtils.i("Splash_SplashActivity", "广告加载成功, 展示");
        HandlerUtils.cancel(adTimeoutRunnable);
    }

    @Override
    public void onAdClicked() {
        LogUtils.i("Splash_SplashActivity", "广告点击");
        // After a click the forced entry is cancelled; onResume enters once the user comes back.
        HandlerUtils.cancel(forceEnterRunnable);
        adClicked = true;
    }

    @Override
    public void onAdClosed() {
        LogUtils.i("Splash_SplashActivity", "广告关闭");
        enterApp();
    }

    @Override
    public void onAdFailed() {
        // Retries only while retries remain and the timeout has not fired. adRetryCount is reset
        // to 0 in onCreate and never raised, so no retry happens.
        if (!adTimedOut && adRetryCount > 0) {
            adRetryCount--;
            LogUtils.e("Splash_SplashActivity", "广告加载失败, 2000毫秒后重新加载");
            HandlerUtils.postDelayed(retryAdRunnable, 2000L);
        } else {
            LogUtils.e("Splash_SplashActivity", "广告加载失败");
        }
    }

    @Override
    protected void onPermissionsResult(boolean b, String[] permissions, int[] grantResults) {
        // The ad loads whatever the permission result; storage grants are only reported.
        loadAd();
        if (!b) {
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals("android.permission.WRITE_EXTERNAL_STORAGE") && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    EventReporter.reportStorageAcquired("");
                }
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List basePers) {
        if (basePers.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
            EventReporter.reportStorageAcquired("1");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Stopwatch.setStartTime(System.currentTimeMillis());
        StatusBarUtil.getStatusBarHeight(this);
        startTime = System.currentTimeMillis();
        adRetryCount = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
        } else {
            loadAd();
        }
        HandlerUtils.runOnPagerStart(this, () -> logStartPage());
    }

    private static void logStartPage() {
        EventReporter.reportNamedEvent("startpage_f000");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called in onDestroy, after super.
        adLoader.start();
        progressTimer.cancel();
        if (adTimer != null) {
            adTimer.cancel();
        }
    }

    @Override
    public void navigateNext() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adClicked) {
            enterApp();
        }
    }

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        boolean isAdContent = hasAdContent();
        // Back is ignored for the first 3 s, unless the app is still waiting for config or an ad
        // is already showing.
        if (shouldShowAd() || isAdContent || now - startTime >= 3000L) {
            if (isAdContent) {
                enterApp();
            } else {
                super.onBackPressed();
            }
        }
    }

    private boolean shouldShowAd() {
        // Waits only on first load when the AB config or buy channel is not ready yet.
        return firstLoad && (!ABTestManager.createDefaultConfig().isConfigValid() || !BuyChannelManager.isBuyChannelReceived());
    }

    private void loadAd() {
        LogUtils.i("Splash_SplashActivity", "启动广告加载逻辑:" + "启动第一次加载:" + firstLoad + " 买量是否已经更新: " + BuyChannelManager.isBuyChannelReceived() + " 是否有ab缓存和有效:" + ABTestManager.createDefaultConfig().isConfigValid());
        if (shouldShowAd()) {
            LogUtils.i("Splash_SplashActivity", "启动广告加载逻辑3000毫秒后加载广告");
            // Polls every 200 ms for up to 3 s and shows the ad as soon as both pieces of info are
            // ready.
            adTimer = new CountDownTimer(3000L, 200L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (ABTestManager.createDefaultConfig().isConfigValid() && BuyChannelManager.isBuyChannelReceived()) {
                        if (adTimer != null) {
                            adTimer.cancel();
                        }
                        // Calls onFinish by hand after cancel, because a cancelled timer never
                        // calls it.
                        onFinish();
                    }
                }

                @Override
                public void onFinish() {
                    LogUtils.i("Splash_SplashActivity", "3s时间到了或者信息已经获取到 : " + "买量是否已经更新: " + BuyChannelManager.isBuyChannelReceived() + " 是否有ab缓存和有效:" + ABTestManager.createDefaultConfig().isConfigValid());
                    showAd();
                }
            };
            adTimer.start();
        } else {
            LogUtils.i("Splash_SplashActivity", "启动广告加载逻辑0毫秒后显示广告 (预加载)");
            showAd();
        }
        progressTimer.start();
        // At 8 s the app is entered if no ad view has been added; at 15 s it is entered
        // regardless, unless the ad was clicked.
        HandlerUtils.postDelayed(adTimeoutRunnable, 8000L);
        HandlerUtils.postDelayed(forceEnterRunnable, 15000L);
    }

    private void showAd() {
        SplashAdPresenter splashAdPresenter = adLoader;
        if (splashAdPresenter != null) {
            splashAdPresenter.showAd(adContainer, this, 0L, hotSplash);
            // Cleared only once showAd is called on an existing loader.
            firstLoad = false;
        }
    }

    private void retryAd() {
        if (!adTimedOut) {
            LogUtils.i("Splash_SplashActivity", "重新加载广告");
            showAd();
        }
    }

    private Runnable adTimeoutRunnable = () -> onAdTimeout();

    private void onAdTimeout() {
        adTimedOut = true;
        if (hasAdContent()) {
            LogUtils.i("Splash_SplashActivity", "广告加载检查: 已加载广告");
        } else {
            LogUtils.e("Splash_SplashActivity", "广告加载检查: 广告加载失败, 直接进入应用");
            enterApp();
        }
    }

    private Runnable forceEnterRunnable = () -> enterApp();

    private void enterApp() {
        // This guard makes entering happen once, though close, timeout and resume can all call it.
        if (!enteringApp) {
            enteringApp = true;
            LogUtils.i("Splash_SplashActivity", "进入应用");
            HandlerUtils.cancel(adTimeoutRunnable);
            HandlerUtils.cancel(forceEnterRunnable);
            // Posted rather than run straight away, so navigation happens after the current
            // callback returns.
            HandlerUtils.post(() -> startMainOrFinish());
        }
    }

    private void startMainOrFinish() {
        if (!hotSplash && presenter != null) {
            ((SplashFinishListener) presenter).onSplashFinish();
        } else {
            navigateNext();
        }
    }

    private boolean hasAdContent() {
        // An ad counts as shown once the container has any child view.
        return adContainer != null && adContainer.getChildCount() > 0;
    }

    @Override
    public void attachFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_ad_container, fragment)
                .commitAllowingStateLoss();
    }
}
