/*
 * Coordinates the first-run guide dialogs on a host activity and turns their outcomes into home
 * navigation and event reports, unless a VIP service reports the user as VIP. init builds an
 * ordered list of controllers and arms each with whether the user is natural and a feature type
 * parsed from the campaign string. It then subscribes to the activity lifecycle and to a
 * process-wide ready signal. Those signals schedule showNextTask on the main handler, which shows
 * the first active guide while the activity is resumed. Controllers answer through onResult and
 * onDismiss, and release, run on ON_DESTROY, clears the controllers and removes both observers.
 */
package com.hd.wallpaper.backgrounds.guild;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.cs.bd.commerce.util.LogUtils;
import com.hd.wallpaper.backgrounds.guild.controller.ClickGuideController;
import com.hd.wallpaper.backgrounds.guild.controller.FullUnlockGuideController;
import com.hd.wallpaper.backgrounds.guild.controller.GuildCallback;
import com.hd.wallpaper.backgrounds.guild.controller.GuildController;
import com.hd.wallpaper.backgrounds.guild.controller.GuildState;
import com.hd.wallpaper.backgrounds.guild.controller.OtherGuildController;
import com.hd.wallpaper.backgrounds.guild.controller.PreUnlockGuideController;
import com.hd.wallpaper.backgrounds.guild.controller.SingleGuildController;
import com.hd.wallpaper.backgrounds.guild.store.GuildLabels;
import com.hd.wallpaper.backgrounds.home.presenter.home.PhotoMaskNavigator;
import com.hd.wallpaper.backgrounds.labels.LabelLookup;
import com.torvetec.module.common.buychannel.BuyChannelManager;
import com.torvetec.module.common.router.RouterHelper;
import com.torvetec.module.common.router.vip.IVipService;
import com.torvetec.module.common.stats.EventReporter;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class GuildManager implements LifecycleObserver, GuildCallback {
    private FragmentActivity activity;
    private PhotoMaskNavigator homePresenter;
    /**
     * True until the first ON_START; only that start may show the pre-unlock guide without the 500
     * ms delay.
     */
    private boolean startedOnce = true;
    private Handler mainHandler;
    private ArrayList<GuildController> guides;
    /**
     * Kept apart from guides for direct checks: the ready handler and onStart test preUnlockGuide
     * and clickGuide, and onDismiss shows fullUnlockGuide, which holds the SingleGuildController
     * also added last to guides.
     */
    private GuildController preUnlockGuide, clickGuide, fullUnlockGuide;
    private AtomicBoolean resumed;
    /**
     * Static, so postReady works without a manager; LiveData hands the latest value to an observer
     * once its owner is active, so a post made before init is still seen.
     */
    private static MutableLiveData<Boolean> readyLiveData = new MutableLiveData<>();
    /**
     * One shared Runnable, so removeCallbacks can cancel any queued copy before it is posted
     * again.
     */
    private Runnable showNextTask = () -> {
        resumed.set(false);
        showNextGuide();
    };

    public GuildManager(FragmentActivity activity) {
        guides = new ArrayList<>();
        resumed = new AtomicBoolean(false);
        mainHandler = new Handler(Looper.getMainLooper());
        this.activity = activity;
    }

    /**
     * postValue delivers on the main thread, so this may be called from any thread; several posts
     * before delivery arrive as one.
     */
    public static void postReady() {
        readyLiveData.postValue(true);
    }

    /**
     * Writes static state in GuildState: the count grows by one per call and the type is
     * overwritten, e.g. onConfirmClick(6) leaves guideType 6.
     */
    public static void recordCampaign(int campaignType) {
        GuildState.guideShownCount ++;
        GuildState.guideType = campaignType;
    }

    public void init() {
        // A missing VIP service counts as non-VIP, and initialization goes on.
        IVipService service = RouterHelper.getService(IVipService.class);
        if (service != null) {
            if (service.isVip()) {
                LogUtils.e("Guild", "初始化失败: 取消执行, VIP模式不执行任何引导");
                // Returning here leaves guides empty and registers no observer, so no lifecycle
                // event or ready signal will show a guide.
                return;
            }
        }

        if (this.activity != null && !this.activity.isFinishing()) {
            LogUtils.i("Guild", "===== 初始化开始 =====");
            preUnlockGuide = new PreUnlockGuideController(activity);
            clickGuide = new ClickGuideController(activity);
            fullUnlockGuide = new SingleGuildController(activity);
            // Insertion order is priority order for showNextGuide: pre-unlock, click, full unlock,
            // other, then the single guide.
            guides.add(preUnlockGuide);
            guides.add(clickGuide);
            guides.add(new FullUnlockGuideController(activity));
            guides.add(new OtherGuildController(activity));
            guides.add(fullUnlockGuide);

            // True when the buy channel is not valid; ClickGuideController then ignores
            // campaignType and uses 3.
            boolean autumn = shouldShowGuide(activity);
            String campaign = getBuyInfo(activity);
            int campaignType = parseGuideType(campaign);
            LogUtils.i("Guild", "是否自然: " + autumn + " | 是否测试模式: " + false);
            LogUtils.i("Guild", "买量信息: " + campaign + " | 是否测试模式: " + false);
            LogUtils.i("Guild", "转换功能: " + LabelLookup.labelFor(campaignType));

            // Each controller decides from these two values and its own stored record whether to
            // enable itself.
            for (GuildController guide : guides) {
                guide.arm(autumn, campaignType);
            }

            this.homePresenter = PhotoMaskNavigator.getInstance();
            // If the activity is already started, addObserver replays ON_START here, so arming has
            // to happen first.
            this.activity.getLifecycle().addObserver(this);
            readyLiveData.observe(this.activity, ready -> onReadyChanged(ready));
            LogUtils.i("Guild", "===== 初始化结束 =====");
        } else {
            LogUtils.e("Guild", "初始化失败: Activity已销毁");
        }
    }

    private void onReadyChanged(Boolean ready) {
        LogUtils.i("Guild", "点击引导界面准备完成");
        // Acts only when the value is true, the pre-unlock guide is not pending and the click
        // guide still is; a null or false value just logs.
        if (ready != null && ready && !preUnlockGuide.isEnabled() && clickGuide.isEnabled()) {
            // Removing first keeps at most one queued run, even if onStart has already posted the
            // task.
            mainHandler.removeCallbacks(showNextTask);
            mainHandler.post(showNextTask);
        }
    }

    // 非买量渠道视为自然用户
    private boolean shouldShowGuide(Context context) {
        return !BuyChannelManager.isBuyChannelValid(context);
    }

    private String getBuyInfo(Context context) {
        return BuyChannelManager.getCampaign(context);
    }

    // 按 "_" 拆分买量信息，返回第一个匹配到的功能类型
    private int parseGuideType(String info) {
        if (info == null || TextUtils.isEmpty(info)) {
            return -1;
        }
        // Example: "Test_YG_cart" becomes "test_yg_cart" and splits into test, yg, cart; test
        // matches nothing and yg matches young, so 5 is returned before cart is checked.
        String lowerCase = info.toLowerCase().trim();
        String[] split = lowerCase.split("_");
        // Tokens are scanned in campaign order, so an earlier token wins over enum order; matching
        // is exact, so "carts" would not match cart.
        for (String str : split) {
            for (GuildState.CampaignGuildType type : GuildState.CampaignGuildType.values()) {
                String[] words = type.characteristics;
                for (String word : words) {
                    if (TextUtils.equals(word, str)) {
                        return type.guildType;
                    }
                }
            }
        }
        // Returned also for an empty campaign; ClickGuideController replaces -1 with 3 when
        // arming.
        return -1;
    }

    /**
     * Needs activity still set, since it unregisters from its lifecycle before clearing the
     * reference.
     */
    public void release() {
        this.guides.clear();
        this.homePresenter = null;
        this.preUnlockGuide = null;
        this.clickGuide = null;
        this.fullUnlockGuide = null;
        activity.getLifecycle().removeObserver(this);
        readyLiveData.removeObservers(activity);
        activity = null;
    }

    // 1: 预解锁引导, 2: 点击引导, 4: 其他引导, 5: 二次点击引导
    @Override
    public void onResult(int guideType, int result) {
        // Other ids, such as 3, are ignored; the second argument is the guide's feature type, e.g.
        // ClickGuideController sends onResult(2, 6) for small video.
        switch (guideType) {
            case 1:
                onAdShown(result);
                break;
            case 2:
                onConfirmClick(result);
                break;
            case 4:
                onOtherConfirm(result);
                break;
            case 5:
                onSimpleConfirm(result);
                break;
        }
    }

    @Override
    public void onDismiss(int guideType) {
        // A dismissed pre-unlock guide (1) matches no case and gets no follow-up.
        switch (guideType) {
            case 2:
                // Click guide closed without confirming: the single guide is offered at once, but
                // the resumed check stops it once the activity has paused.
                if (fullUnlockGuide.isEnabled()) {
                    FragmentActivity activity = this.activity;
                    if (activity != null) {
                        Lifecycle.State lifeCycle = activity.getLifecycle().getCurrentState();
                        if (lifeCycle.isAtLeast(Lifecycle.State.RESUMED)) {
                            fullUnlockGuide.show(activity, this);
                        }
                    }
                }
                break;
            case 4:
                // The other guide's dismissal chains to the next active guide in priority order.
                showNextGuide();
                break;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        resumed.set(true);

        // Only the very first start can take the immediate path; later starts, and a first start
        // with no pending pre-unlock guide, wait 500 ms.
        if (startedOnce) {
            startedOnce = false;
            if (preUnlockGuide != null && preUnlockGuide.isEnabled()) {
                mainHandler.removeCallbacks(showNextTask);
                mainHandler.post(showNextTask);
                return;
            }
        }

        // showNextGuide needs RESUMED, which follows ON_START, so the delayed run normally finds
        // the activity resumed; onPause cancels it if the user leaves sooner.
        mainHandler.postDelayed(showNextTask, 500);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        resumed.set(false);
        // Cancels a queued show so no guide opens on a paused activity.
        mainHandler.removeCallbacks(showNextTask);
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        release();
    }

    // 只处理第一个处于激活状态的引导
    private void showNextGuide() {
        FragmentActivity activity = this.activity;
        if (activity != null) {
            Lifecycle.State lifeCycle = activity.getLifecycle().getCurrentState();
            // Below RESUMED nothing happens and nothing reposts the task, so the next try waits
            // for a later start, ready signal or dismissal.
            if (lifeCycle.isAtLeast(Lifecycle.State.RESUMED)) {
                LogUtils.i("Guild", "尝试展示下一个引导");

                for (GuildController guide : guides) {
                    // An active guide ends the scan even when not enabled, blocking every guide
                    // after it; the click, pre-unlock and full-unlock controllers return the same
                    // flag for both checks.
                    if (guide.isActive()) {
                        if (guide.isEnabled()) {
                            guide.show(activity, this);
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Reward path of the pre-unlock guide: flags a pending unlock on the presenter and navigates
     * with the last flag false, unlike the confirm handlers.
     */
    private void onAdShown(int type) {
        LogUtils.i("Guild", GuildLabels.getGuideName(2) + ": 广告显示 " + LabelLookup.labelFor(type));
        updateHomeState(type);
        homePresenter.markPendingUnlock();
        homePresenter.navigate(this.activity, true, false);
    }

    private void onConfirmClick(int type) {
        LogUtils.i("Guild", GuildLabels.getGuideName(2) + ": 点击确定 " + LabelLookup.labelFor(type));
        updateHomeState(type);
        Bundle bundle = new Bundle();
        // -1 does nothing, 6 opens the small-video route with a true "bool" extra and records the
        // campaign, and every other value, listed or not, navigates home.
        switch (type) {
            case -1:
                break;
            case 7:
            case 2:
            case 5:
            case 8:
            case 1:
            case 3:
            default:
                homePresenter.navigate(activity, true, true);
                break;
            case 6:
                bundle.putBoolean("bool", true);
                RouterHelper.navigate("/smallvideo", "/smallvideoMain", bundle);
                recordCampaign(6);
                break;
        }
        // One named event per known type; -1 and unlisted types such as 4 report nothing. E.g.
        // type 2 sets source 1 and target 1, navigates home and reports main_cart_a000.
        switch (type) {
            case -1:
                return;
            case 5:
                EventReporter.reportNamedEvent("main_young_a000");
                return;
            case 2:
                EventReporter.reportNamedEvent("main_cart_a000");
                return;
            case 3:
                EventReporter.reportNamedEvent("main_cut_a000");
                return;
            case 8:
                EventReporter.reportNamedEvent("main_gender_a000");
                return;
            case 6:
                EventReporter.reportNamedEvent("main_callshow_a000");
                return;
            case 7:
                EventReporter.reportNamedEvent("main_hair_a000");
                return;
            case 1:
                EventReporter.reportNamedEvent("main_old_a000");
                return;
        }
    }

    private void onOtherConfirm(int type) {
        LogUtils.i("Guild", GuildLabels.getGuideName(4) + ": 点击确定 " + LabelLookup.labelFor(type));
        updateHomeState(type);
        homePresenter.navigate(this.activity, true, true);
    }

    private void onSimpleConfirm(int type) {
        LogUtils.i("Guild", GuildLabels.getGuideName(5) + ": 点击确定");
        updateHomeState(type);
        // Only -1 skips navigation; every other type navigates the same way.
        switch (type) {
            case 3:
                homePresenter.navigate(this.activity, true, true);
                break;
            case -1:
                break;
            default:
                homePresenter.navigate(this.activity, true, true);
                break;
        }
    }

    // 按功能类型设置首页的来源和目标
    private void updateHomeState(int type) {
        // E.g. type 7 sets source 6 and target 8; -1 and any unlisted type leave the presenter
        // unchanged.
        switch (type) {
            case -1:
                return;
            case 2:
                homePresenter.setSourceAndTarget(1, 1);
                return;
            case 7:
                homePresenter.setSourceAndTarget(6, 8);
                return;
            case 1:
                homePresenter.setSourceAndTarget(2, 2);
                return;
            case 3:
                homePresenter.setSourceAndTarget(4, 4);
                return;
            case 4:
                homePresenter.setSourceAndTarget(8, 5);
                return;
            case 8:
                homePresenter.setSourceAndTarget(7, 9);
                return;
            case 6:
                homePresenter.setSourceAndTarget(5, 7);
                return;
            case 5:
                homePresenter.setSourceAndTarget(3, 6);
                return;
        }
    }

}
