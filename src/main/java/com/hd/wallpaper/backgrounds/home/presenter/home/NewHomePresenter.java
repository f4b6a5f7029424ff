/*
 * Presents the home entrance screen. It feeds the view the entrance ids from a model's LiveData,
 * turns a tapped position into a source and target pair on the shared PhotoMaskNavigator, and
 * opens settings through the router. onCreate must run before a selection does anything, because
 * it creates the model and fetches the navigator. onDestroy nulls both, and selections after that
 * are ignored. Construction also runs a launch tracker, once per process, that counts app starts
 * in shared preferences and reports an event when the second start falls on the install day.
 */
package com.hd.wallpaper.backgrounds.home.presenter.home;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.cs.bd.commerce.util.LogUtils;
import com.hd.wallpaper.backgrounds.home.model.HomeModel;
import com.hd.wallpaper.backgrounds.home.model.NewHomeModel;
import com.hd.wallpaper.backgrounds.home.view.home.EntranceView;
import com.hd.wallpaper.backgrounds.home.view.more.MoreView;
import com.torvetec.module.common.router.RouterHelper;
import com.torvetec.module.common.router.unlock.IUnlock;
import com.torvetec.module.common.stats.EventReporter;
import com.torvetec.module.common.util.HandlerUtils;
import com.torvetec.module.framework.base.model.local.sp.SharedPrefsBase;
import com.torvetec.module.framework.base.presenter.AbstractPresenter;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class NewHomePresenter extends AbstractPresenter<EntranceView> implements LifecycleObserver, HomeContract {

    /**
     * Null before onCreate and after onDestroy; onFunctionSelected checks this to decide whether
     * to act.
     */
    private PhotoMaskNavigator navigator;
    private HomeModel homeModel;
    /**
     * Created once and reused, so observeItems can remove it before adding it again.
     */
    private Observer<List<Integer>> listObserver;

    public NewHomePresenter(EntranceView view) {
        super(view);
        LaunchTracker.trackLaunch(view.getActivity());
    }

    /**
     * Counts app starts; its body runs at most once per process, however many presenters are
     * built.
     */
    private static final class LaunchTracker{

        private static final AtomicBoolean launched = new AtomicBoolean(false);

        private static void trackLaunch(Context ctx){
            // compareAndSet lets only the first caller through, even when two presenters are
            // created at the same moment; the flag is never reset.
            if(!launched.compareAndSet(false, true)){
                return;
            }
            // Switches to the application context before building the preference store, so the
            // activity itself is not passed along.
            ctx = ctx.getApplicationContext();

            StartCountStore scs = new StartCountStore(ctx);
            int count = scs.getCount();
            LogUtils.i("NewHomePresenter", "应用已启动次数: " + (count + 1));

            // Only a stored count of 1 goes on to the install-day check. For example, the first
            // start reads 0, logs 1 and stores 1; the second start reads 1 and continues; every
            // later start just increments.
            if(count != 1){
                scs.incrementCount();
                return;
            }

            long now = System.currentTimeMillis();
            long firstInstallTime;
            try {
                firstInstallTime = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).firstInstallTime;
            } catch (Exception e) {
                LogUtils.i("NewHomePresenter","获取安装日期失败");
                // The start is still counted when the package lookup fails, so the next start
                // reads 2 and does not try again.
                scs.incrementCount();
                return;
            }

            // Compares only DAY_OF_YEAR, read from the default Calendar for both timestamps.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(now));
            int todayDay = calendar.get(Calendar.DAY_OF_YEAR);
            calendar.setTime(new Date(firstInstallTime));
            int releaseDay = calendar.get(Calendar.DAY_OF_YEAR);

            LogUtils.i("NewHomePresenter","应用安装日 : " + releaseDay + " | 当次启动日 : " + todayDay);
            if(todayDay == releaseDay){
                LogUtils.i("NewHomePresenter", "上传统计 : 安装日内, 应用被打开2次");
                EventReporter.reportNamedEvent("main_nexttime_f000");
            }

            // Runs whether or not the event was reported, so the check happens on one start only.
            scs.incrementCount();
        }

    }

    /**
     * Preference file "StartCount", holding one int under the key "count"; the value is 0 when
     * absent.
     */
    private static class StartCountStore extends SharedPrefsBase{

        StartCountStore(Context ctx) {
            super(ctx, "StartCount",  0);
        }

        int getCount(){
            return getInt("count", 0);
        }

        /**
         * Reads and then writes; its only caller here runs under the launch guard, once per
         * process.
         */
        void incrementCount(){
            int count = getCount();
            putInt("count", count + 1);
        }
    }

    /**
     * Gets lifecycle events because onCreate registers this presenter on the activity; on
     * ON_CREATE it hands reportMainShown to HandlerUtils.runOnPagerStart.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onPageCreate(){
        HandlerUtils.runOnPagerStart(view.getActivity(),
            NewHomePresenter::reportMainShown);
    }

    @Override
    public void onCreate() {
        // The model and navigator are set first, because observeItems and onFunctionSelected do
        // nothing while they are null.
        homeModel = new NewHomeModel(getContext());
        navigator = PhotoMaskNavigator.getInstance();
        view.getActivity().getLifecycle().addObserver(this);
        LogUtils.i("NewHomePresenter", "获取主界面入口数据");
        observeItems();
        HomeInitializer.preload(getContext());
        EventReporter.reportNextDayEnter();
    }

    @Override
    public void onDestroy() {
        // After this, observeItems is a no-op and onFunctionSelected returns at once.
        homeModel = null;
        navigator = null;
        // Clears the transient unlocks kept by the IUnlock service when the home page goes away.
        RouterHelper.getService(IUnlock.class).clearTransient();
    }

    /**
     * Safe to call more than once: a repeat call removes the shared observer from the current
     * LiveData and then adds it back, bound to the activity's lifecycle, so the observers do not
     * pile up.
     */
    public void observeItems(){
        if (homeModel != null) {
            LiveData<List<Integer>> data = homeModel.getItemsLiveData();
            if(listObserver == null){
                listObserver = this::showItems;
            }else{
                data.removeObserver(listObserver);
            }
            data.observe(view.getActivity(), listObserver);
        }
    }

    private void showItems(List<Integer> items){
        // Updates arrive through LiveData; the guard covers a view that is null.
        if(view != null){
            view.showEntrances(items);
        }
    }


    /** {@link HomeContract#onFunctionSelected(int)} */
    @Override
    public void onFunctionSelected(int position) {
        // Ignored before onCreate or after onDestroy.
        if (navigator == null) {
            return;
        }
        FragmentActivity activity = view.getActivity();
        // Fails loudly instead of passing a null activity on to the navigator.
        if (activity == null) {
            throw new NullPointerException("NewHomePresenter : INewHomeView.getActivity() return null");
        }
        String reportEventName;
        // Each position sets a fixed source and target on the navigator and picks an event name;
        // for example, position 3 gives source 8 and target 5. Positions outside 0 to 7 return
        // without navigating or reporting.
        switch (position) {
            // 老照片
            case 0:{
                navigator.setSourceAndTarget(2, 2);
                reportEventName = "main_old_a000";
                break;
            }
            // 抠图
            case 1:{
                navigator.setSourceAndTarget(4, 4);
                reportEventName = "main_cut_a000";
                break;
            }
            // 美照
            case 2:{
                navigator.setSourceAndTarget(1, 1);
                reportEventName = "main_cart_a000";
                break;
            }
            // 美壁
            case 3:{
                navigator.setSourceAndTarget(8, 5);
                reportEventName = "main_wp_a000";
                break;
            }
            // 返老还童
            case 4:{
                navigator.setSourceAndTarget(3, 6);
                reportEventName = "main_young_a000";
                break;
            }
            // 动态来电
            case 5:{
                navigator.setSourceAndTarget(5, 7);
                reportEventName = "main_callshow_a000";
                break;
            }
            // 换发色
            case 6:{
                navigator.setSourceAndTarget(6, 8);
                reportEventName = "main_hair_a000";
                break;
            }
            // 性别变换
            case 7:{
                navigator.setSourceAndTarget(7, 9);
                reportEventName = "main_gender_a000";
                break;
            }
            default: {
                return;
            }
        }
        // Passes preferAlbum true and showAd true; the event is reported after navigate returns,
        // including when navigate stops early on its click debounce.
        navigator.navigate(activity, true, true);

        EventReporter.reportNamedEvent(reportEventName);
    }

    /** {@link HomeContract#openSettings()} */
    @Override
    public void openSettings() {
        // Tells the container activity which fragment class to host, through the fragment_class
        // extra.
        Bundle bundle = new Bundle();
        bundle.putString("fragment_class", MoreView.class.getName());
        RouterHelper.navigate("/main", "/containerActivity" , bundle);

        EventReporter.reportNamedEvent("main_set_a000");
    }

    /**
     * Static, so the scheduled callback holds no reference to this presenter.
     */
    private static void reportMainShown(){
        EventReporter.reportNamedEvent("main_f000");
    }
}
