/*
 * Presenter for the full-unlock page: it plays an ad when a guide is picked and grants that
 * guide's unlock once the ad is hidden. The placement id comes from AdConfig at construction and
 * is reused for every show and destroy call. A main-thread Handler posts a plain show 700 ms after
 * each resume of the host. onGuideSelected drops double taps and already unlocked types, records
 * the chosen type and tries to show the ad. The ad's hidden callback clears the playing flag, then
 * passes the recorded type to the IUnlock service and back to the view.
 */
package com.hd.wallpaper.backgrounds.guild.view;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.calnenor.ad.commerce.AdFacade;
import com.calnenor.ad.commerce.ab.AdConfig;
import com.calnenor.ad.utils.AdLog;
import com.hd.wallpaper.backgrounds.guild.store.GuildLabels;
import com.hd.wallpaper.backgrounds.labels.LabelLookup;
import com.torvetec.module.framework.base.presenter.AbstractPresenter;
import com.torvetec.module.common.router.RouterHelper;
import com.torvetec.module.common.router.unlock.IUnlock;
import com.torvetec.module.common.stats.EventReporter;
import com.qb.quwanptu.camera.R;

import flow.frame.ad.requester.AdInfo;
import flow.frame.ad.requester.AdRequestResult;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class FullUnlockGuildPresenter extends AbstractPresenter<GuildHostView>
        implements LifecycleObserver, GuildSelectListener {
    private long lastClickTime = 0;

    private int adPlacement;
    /**
     * 保存等待广告回调的引导类型
     */
    private AtomicInteger pendingType = new AtomicInteger(-1);
    /**
     * 广告播放状态
     */
    private AtomicBoolean adPlaying = new AtomicBoolean(false);

    private Handler handler;
    private IUnlock unlockService;
    private Runnable showRunnable;

    public FullUnlockGuildPresenter(GuildHostView view) {
        super(view);
        this.adPlacement = AdConfig.getInstance().getPushId();
        unlockService = RouterHelper.getService(IUnlock.class);
        handler = new Handler(Looper.getMainLooper());
        // A single Runnable instance, so removeCallbacks can cancel earlier posts of it.
        showRunnable = () -> showAd();
    }

    private void showAd() {
        AdFacade.showAd(adPlacement);
    }

    @Override
    public void onCreate() {
        // 页面准备好了才开始监听生命周期
        if (view == null || view.getHostActivity() == null) {
            // Without a host activity there is no lifecycle to observe, so the show is posted at
            // once.
            handler.post(showRunnable);
        } else {
            // 等待页面准备好
            view.getHostActivity().getLifecycle().addObserver(this);
        }
    }

    @Override
    public void onDestroy() {
        // 页面销毁, 结束任务
        handler.removeCallbacks(showRunnable);
        // Drops any queued show and releases the placement's ad.
        AdFacade.destroyAd(adPlacement);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onPageCreate() {
        // 全局解锁页面创建
        EventReporter.reportNamedEvent("videoadgift_f000");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        handler.removeCallbacks(showRunnable);
        // Each resume replaces a pending show with a new one 700 ms later, so quick pause and
        // resume cycles leave at most one post queued.
        handler.postDelayed(showRunnable, 700);
    }

    @Override
    public void onGuideSelected(int guildType) {
        // Taps within 500 ms of the last accepted tap are dropped before any state changes.
        if (isDoubleClick()) return;
        // 引导已解锁, 不再展示
        if (isUnlocked(guildType)) {
            AdLog.infoWithTag("Guild", "" + LabelLookup.labelFor(guildType));
            return;
        }
        AdLog.infoWithTag("Guild", "" + LabelLookup.labelFor(guildType));
        pendingType.set(guildType);
        if (adPlaying.get()) {
            // 正在播放广告, 跳过当次点击
            AdLog.infoWithTag("Guild", "正在播放广告, 取消当次点击");
            return;
        }
        EventReporter.reportEvent("videoadgift_unlock_a000",
                GuildLabels.getGuideTypeCode(guildType));
        // If tryShowAd returns false, the ad is not ready yet: the toast appears and adPlaying
        // stays false, so a later tap can try again.
        boolean preparing = !AdFacade.tryShowAd(view.getHostActivity(), adPlacement,
                new AdRequestResult.AdRequestCallback() {
                    @Override
                    public void onAdLoaded(AdRequestResult result, AdInfo info) {
                        // 销毁当前以及加载好的广告优先展示
                        AdFacade.destroyAd(adPlacement);
                        // Once loaded, the placement is destroyed and tried again with this same
                        // callback.
                        AdFacade.tryShowAd(view.getHostActivity(), adPlacement, this);
                    }

                    @Override
                    public void onAdHidden(AdRequestResult result) {
                        // Cleared before the unlock, so the next tap can start a new ad.
                        adPlaying.set(false);
                        AdFacade.destroyAd(adPlacement);
                        grantUnlock();
                    }
                });
        if (preparing) {
            // 展示提示信息
            AdLog.infoWithTag("Guild", "广告正在加载中, 等待");
            Toast.makeText(view.getHostActivity(), R.string.video_ad_preparing,
                    Toast.LENGTH_SHORT).show();
        } else {
            adPlaying.set(true);
            AdLog.infoWithTag("Guild", "开始播放广告");
        }
    }

    /**
     * 授予解锁状态
     */
    private void grantUnlock() {
        int type = pendingType.get();
        recordUnlock(type);
        AdLog.infoWithTag("Guild", "" + LabelLookup.labelFor(type));

        view.onGuideUnlocked(type);
        EventReporter.reportEvent("videoadgift_unlock_suc",
                GuildLabels.getGuideTypeCode(type));
    }

    private boolean isUnlocked(int guildType) {
        return unlockService.isUnlocked(guildType);
    }

    private void recordUnlock(int guildType) {
        // -1 is pendingType's starting value, so nothing is recorded when no type has been chosen.
        if (guildType != -1) {
            unlockService.unlock(guildType, 2);
        }
    }

    private boolean isDoubleClick() {
        long nowTime = System.currentTimeMillis();
        // Example: taps at 1000 ms and 1300 ms. The second is dropped without updating
        // lastClickTime, so a tap at 1600 ms passes because 600 is greater than 500.
        if (nowTime - lastClickTime > 500) {
            this.lastClickTime = nowTime;
            return false;
        } else {
            AdLog.infoWithTag("Guild", "触发点击防抖, 跳过当次点击事件");
            return true;
        }
    }
}
