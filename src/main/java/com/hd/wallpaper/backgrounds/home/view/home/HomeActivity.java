/*
 * Hosts a four-tab home screen. A bottom HomeIndicator reports taps, and selectTab swaps the
 * Recommend, Category, Vip and More fragments inside one container by hiding the current fragment
 * and then adding or showing the target. Fragments are added lazily, tagged with their tab index.
 * currentFragment and the indicator's mCurTab must stay in step, so intent handling and state
 * restore update both. One second after initViews, and on every new intent, handleIntent either
 * opens a wallpaper detail page or jumps to the Recommend tab with an image id and a group id.
 * Back presses lead to an exit dialog whose confirm button may show an interstitial ad before the
 * activity finishes.
 */
package com.hd.wallpaper.backgrounds.home.view.home;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calnenor.ad.bean.BaseAdBean;
import com.calnenor.ad.commerce.CommonInterstitialManager;
import com.calnenor.ad.commerce.ab.AdConfig;
import com.calnenor.ad.commerce.pool.InterstitialAdPool;
import com.hd.wallpaper.backgrounds.guild.GuildManager;
import com.hd.wallpaper.backgrounds.home.presenter.home.HomeAdContract;
import com.hd.wallpaper.backgrounds.home.view.home.ShortVideoAdManager;
import com.hd.wallpaper.backgrounds.home.view.category.CategoryFragment;
import com.hd.wallpaper.backgrounds.home.view.more.MoreView;
import com.hd.wallpaper.backgrounds.home.view.recommend.RecommendEvent;
import com.hd.wallpaper.backgrounds.home.view.recommend.RecommendFragment;
import com.hd.wallpaper.backgrounds.home.view.vip.VipFragment;
import com.hd.wallpaper.backgrounds.util.Stopwatch;
import com.hd.wallpaper.backgrounds.version.VersionChecker;
import com.hd.wallpaper.backgrounds.wallpaperdetial.view.WallPaperDetialActivity;
import com.torvetec.module.common.base.activity.CommonActivity;
import com.torvetec.module.common.base.activity.INavigationBar;
import com.torvetec.module.common.base.toolbar.ToolbarHolder;
import com.torvetec.module.common.dialog.CommonAlertDialog;
import com.torvetec.module.common.dialog.DialogFragmentInterface;
import com.torvetec.module.common.dialog.DialogHandle;
import com.torvetec.module.common.event.AppEventBus;
import com.torvetec.module.common.stats.EventReporter;
import com.torvetec.module.framework.base.presenter.BasePresenter;
import com.qb.quwanptu.camera.R;

import flow.frame.ad.requester.AdRequestResult;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@Deprecated
public class HomeActivity extends CommonActivity implements View.OnClickListener, HomeAdView, DialogFragmentInterface.OnDialogClickListener {

    /**
     * Navigator singleton used only by the add button. It shadows the base class's presenter
     * field, so onStart and onClick reach the ad presenter through super.presenter instead.
     */
    private com.hd.wallpaper.backgrounds.home.presenter.home.PhotoMaskNavigator presenter;

    private HomeIndicator indicator;
    /**
     * Fragment now visible in fl_container. It stays null until the first selectTab call, and
     * onActivityResult forwards results to it.
     */
    public Fragment currentFragment;
    /**
     * Used here only as an index-to-fragment lookup for selectTab; this activity never attaches it
     * to a pager.
     */
    private HomeActivity.HomePagerAdapter pagerAdapter;
    /**
     * Delegates to createPresenter, so the base presenter is a HomeAdPresenter bound to this view.
     */
    public BasePresenter createBasePresenter() {
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs the daily update check and the guide manager setup, then keeps the navigator
        // singleton for later add-button taps.
        VersionChecker.checkDailyUpdate(this);
        presenter = com.hd.wallpaper.backgrounds.home.presenter.home.PhotoMaskNavigator.getInstance();
        new GuildManager(this).init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On each start this reports the next-day entry event and asks the ad presenter, the base
        // presenter cast to HomeAdContract, to refresh.
        EventReporter.reportNextDayEnter();
        ((HomeAdContract) super.presenter).refresh();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent for the running activity is handled at once, unlike the launch intent,
        // which waits for the timer set in initViews.
        handleIntent(intent);
    }

    @Override
    public void initData(Bundle arguments) {
    }

    /**
     * A non-zero mapId extra wins and opens the detail page for that id. Otherwise a data extra of
     * the form imageId-groupId selects the Recommend tab and posts a RecommendEvent. For example
     * "12-5" gives imageId 12 and groupId 5, while "12" leaves groupId at 0. Each part must be a
     * decimal integer, because Integer.valueOf throws NumberFormatException otherwise. A null
     * intent or an empty data extra does nothing.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            if (intent.getIntExtra("mapId",0) != 0){
                WallPaperDetialActivity.start(this,intent.getIntExtra("mapId",0));
            }else {
                String dataString = intent.getStringExtra("data");
                if (!TextUtils.isEmpty(dataString)){
                    String[] datas = dataString.split("-");
                    int imageId = 0;
                    int groupId = 0;
                    if (datas.length > 0){
                        imageId = Integer.valueOf(datas[0]);
                    }
                    if (datas.length > 1){
                        groupId = Integer.valueOf(datas[1]);
                    }
                    // Both calls are needed. selectTab swaps the fragment, while setCurTab only
                    // moves the icon highlight and mCurTab and does not fire the tab listener.
                    selectTab(HomeIndicator.Rec);
                    indicator.setCurTab(HomeIndicator.Rec);
                    AppEventBus.getInstance().post(new RecommendEvent(imageId,groupId));
                }
            }
        }
    }

    @Override
    public INavigationBar.NavigationBarStyle getNavigationBarStyle() {
        return INavigationBar.NavigationBarStyle.NONE;
    }

    @Override
    public void initStatusBar() {
    }

    @Override
    public void initToolbar(ToolbarHolder toolbarHolder) {

    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public void initViews() {
        indicator = (HomeIndicator) findViewById(R.id.cl_indicator);

        // List order must match the HomeIndicator constants, because tab ids are used directly as
        // list indices: Rec 0, CATEGORY 1, VIP 2, MORE 3.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new RecommendFragment());
        fragmentList.add(new CategoryFragment());
        fragmentList.add(new VipFragment());
        fragmentList.add(new MoreView());

        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), fragmentList);

        // Shows the Recommend fragment first, matching the indicator, which highlights tab 0 when
        // it is created.
        selectTab(0);

        // 延迟 1 秒再去处理跳转
        Single.timer(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onTimerTick);
    }

    /**
     * Runs on the main thread after the one-second timer, once initViews has built the indicator
     * and the first fragment.
     */
    private void onTimerTick(Long tick) throws Exception {
        handleIntent(getIntent());
    }

    @Override
    public void initListeners() {
        // Tab taps go straight to selectTab; by then the indicator has already swapped its own
        // icons.
        indicator.setListener(new HomeIndicator.TabChangeListener() {
            @Override
            public void onTabChanged(int from, int to) {
                selectTab(to);
            }

            @Override
            public void onAddClick() {
                // The add button starts the navigator with fixed source and target values and
                // never changes the selected tab.
                EventReporter.reportEditEntry("3");
                presenter.setSourceAndTarget(101,
                        -1);
                presenter.navigate(HomeActivity.this,true,false);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards each result only to the visible fragment, so hidden tabs never see it.
        // currentFragment is non-null here because initViews has already selected tab 0.
        currentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the tab index so the matching fragment can be shown again after recreation.
        outState.putInt("restore_fragment_post", indicator.getCurTab());
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Falls back to the current tab when nothing was saved, and then no switch happens. With a
        // saved value of 2 while the indicator is on 0, the icons move to VIP and the VIP fragment
        // is shown.
        int curTab = savedInstanceState.getInt("restore_fragment_post", indicator.getCurTab());
        if (curTab != indicator.getCurTab()) {
            indicator.setCurTab(curTab);
            selectTab(indicator.getCurTab());
        }
        super.onRestoreInstanceState(savedInstanceState);

    }

    private void selectTab(int index) {
        // The tag is the tab index as a string, e.g. "2" for VIP. A fragment already in the
        // manager, including one the framework restored, is reused rather than added twice.
        Fragment f = getSupportFragmentManager().findFragmentByTag("" + index);
        // 未创建过
        if (f == null ) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            f = pagerAdapter.getItem(index);
            // commitAllowingStateLoss lets the switch run even after onSaveInstanceState, such as
            // from the delayed intent handling, at the cost that the change may not be saved.
            transaction.add(R.id.fl_container, f, "" + index).commitAllowingStateLoss();
            currentFragment = f;
        }else {
            // Selecting the tab that is already visible does nothing.
            if (currentFragment == f) {
                return;
            }

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // currentFragment can be null while f exists, for example after recreation, when the
            // manager restored the fragment but this field started empty; then only show is
            // applied.
            if (currentFragment == null) {
                transaction.show(f).commitAllowingStateLoss();
            }else {
                transaction.hide(currentFragment).show(f).commitAllowingStateLoss();
            }
            currentFragment = f;
        }
    }


    /**
     * Wraps a fixed fragment list and returns the same instance on every getItem call for a
     * position. NewHomeActivity reuses it for its pager.
     */
    public static class HomePagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public HomePagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragments = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Builds the ad presenter, passing this activity as its HomeAdView.
     */
    public HomeAdContract createPresenter(){
        return new com.hd.wallpaper.backgrounds.home.presenter.home.HomeAdPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void onAdLoaded(BaseAdBean bean) {

    }

    @Override
    public boolean isAdShowing() {
        // onAdLoaded puts no ad on screen
        return false;
    }

    @Override
    public void showAd() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        boolean isStateSaved = fragmentManager.isStateSaved();
        // popBackStackImmediate() is only called while the state is not saved;
        // up to Android 7.1 nothing happens once the state has been saved
        if (isStateSaved && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            return;
        }
        // On newer platforms a saved state skips the pop and goes straight to the exit dialog.
        // Otherwise the dialog appears only when the back stack had nothing to pop.
        if (isStateSaved || !fragmentManager.popBackStackImmediate()) {
            showExitDialog();
        }

    }

    public void showExitDialog() {
        // Starts loading the interstitial pool when it is not ready, so an ad can arrive while the
        // user reads the dialog.
        InterstitialAdPool pool = CommonInterstitialManager.getInstance().getAdPool(AdConfig.getInstance().getInteractionId());
        if (!pool.isReady()) {
            pool.load();
        }
        new CommonAlertDialog.Builder()
                .setMessage((CharSequence) getString(R.string.app_exist_confirm_dialog_title))
                .setPositiveButton(getString(android.R.string.ok), R.drawable.bg_white_contour_ring)
                .setNegativeButton(getString(android.R.string.cancel), R.drawable.bg_yellow_ring)
                .show(HomeActivity.this, HomeActivity.class.getSimpleName());
    }

    @Override
    public void onDialogClick(DialogHandle dialog, View button, int position) {
        // Thanks to the short-circuit, only the OK button tries to show the interstitial. If an ad
        // is shown, exit waits for onAdClosed; if none can be shown, the stopwatch stops and the
        // activity finishes at once. Cancel just dismisses the dialog.
        if (button.getId() == R.id.dialog_positive
                && !CommonInterstitialManager.getInstance().tryShowInterstitial(this, AdConfig.getInstance().getInteractionId(), new AdRequestResult.AdRequestCallback() {
            @Override
            public void onAdClosed(AdRequestResult result) {
                exitAppAfterIdle();
            }
        })) {
            Stopwatch.stop();
            finish();
        }
        dialog.dismiss();
    }

    private void exitAppAfterIdle() {
        // Defers exit until the main thread's message queue is idle, so the ad's close handling
        // completes before finish.
        Looper.myQueue().addIdleHandler(this::exitApp);
    }

    /**
     * Returning false removes the idle handler after its first run, so the activity finishes only
     * once.
     */
    private boolean exitApp() {
        finish();
        Stopwatch.stop();
        return false;
    }

    @Override
    public void onClick(View v) {
        // The close button of the bottom ad releases the ad presenter.
        if (v.getId() == R.id.home_bottom_ad_layout_iv_close_btn) {
            ((HomeAdContract) super.presenter).release();
        }
    }

    /**
     * Custom bottom bar that inflates the tab icons, keeps the selected tab in mCurTab and swaps
     * each icon between its normal and light image. A tap on a tab reports the old and new index
     * to the listener, while the add button only calls onAddClick.
     */
    public static class HomeIndicator extends FrameLayout implements View.OnClickListener {
        /**
         * Passed as the previous tab when the first highlight is drawn; it matches no case in
         * changeState.
         */
        public static final int NONE = -1;
        public static final int Rec = 0;
        public static final int CATEGORY = 1;
        public static final int VIP = 2;
        public static final int MORE = 3;
        public static final int ADD = 4;

        private View mContentView;
        private ImageView mHomeBtn, mCategoryBtn, mVipBtn, mMoreBtn;
        private View mAddBtn;
        private TabChangeListener mListener;

        /**
         * Starts at Rec, matching the highlight that initView draws.
         */
        private int mCurTab = 0;

        public interface TabChangeListener {
            void onTabChanged(int from, int to);

            void onAddClick();
        }

        public HomeIndicator(Context context) {
            this(context, null);
        }

        public HomeIndicator(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public HomeIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initView();
        }

        public void setListener(TabChangeListener listener) {
            this.mListener = listener;
        }

        private void initView() {
            // Inflated with no parent and added afterwards, so FrameLayout's default layout params
            // apply to it.
            mContentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_indicator, null);
            if (mContentView != null) {
                mHomeBtn = (ImageView) mContentView.findViewById(R.id.iv_home);
                mCategoryBtn = (ImageView) mContentView.findViewById(R.id.iv_catogory);
                mAddBtn = (View) mContentView.findViewById(R.id.iv_add);
                mVipBtn = (ImageView) mContentView.findViewById(R.id.iv_vip);
                mMoreBtn = (ImageView) mContentView.findViewById(R.id.iv_more);
                mHomeBtn.setOnClickListener(this);
                mCategoryBtn.setOnClickListener(this);
                mAddBtn.setOnClickListener(this);
                mVipBtn.setOnClickListener(this);
                mMoreBtn.setOnClickListener(this);
                addView(mContentView);
                // NONE matches no case, so this call only lights the home icon.
                changeState(NONE, 0);
            }
        }

        private boolean onLongClick(View v) {
            CategoryFragment.start(getContext());
            return true;
        }


        /**
         * Moves the highlight without calling the listener, so the caller must switch the fragment
         * itself.
         */
        public void setCurTab(int curTab) {
            changeState(mCurTab, curTab);
            mCurTab = curTab;
        }

        public int getCurTab() {
            return mCurTab;
        }

        /**
         * Resets the previous tab's icon to its normal image and gives the next tab its light
         * image. Equal tabs change nothing, and a value outside 0 to 3 skips its half. For
         * example, changeState(0, 2) restores the home icon and lights VIP.
         */
        private void changeState(int preTab, int nextTab) {
            if (preTab == nextTab) {
                return;
            }
            switch (preTab) {
                case Rec:
                    if (mHomeBtn != null) {
                        mHomeBtn.setImageResource(R.mipmap.btn_icon_home);
                    }
                    break;
                case CATEGORY:
                    if (mCategoryBtn != null) {
                        mCategoryBtn.setImageResource(R.mipmap.btn_icon_categories);
                    }
                    break;

                case VIP:
                    if (mVipBtn != null) {
                        mVipBtn.setImageResource(R.mipmap.btn_icon_vip);
                    }
                    break;
                case MORE:
                    if (mMoreBtn != null) {
                        mMoreBtn.setImageResource(R.mipmap.btn_icon_more);
                    }
                    break;
            }
            switch (nextTab) {
                case Rec:
                    if (mHomeBtn != null) {
                        mHomeBtn.setImageResource(R.mipmap.btn_icon_home_light);
                    }
                    break;
                case CATEGORY:
                    if (mCategoryBtn != null) {
                        mCategoryBtn.setImageResource(R.mipmap.btn_icon_categories_light);
                    }
                    break;

                case VIP:
                    if (mVipBtn != null) {
                        mVipBtn.setImageResource(R.mipmap.btn_icon_vip_light);
                    }
                    break;
                case MORE:
                    if (mMoreBtn != null) {
                        mMoreBtn.setImageResource(R.mipmap.btn_icon_more_light);
                    }
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            if (v == mAddBtn) {
                if (mListener != null) {
                    mListener.onAddClick();
                }
                return;
            }
            // A view that matches no tab button falls back to Rec.
            int newTab = Rec;
            if (v == mHomeBtn) {
                newTab = Rec;
            } else if (v == mCategoryBtn) {
                newTab = CATEGORY;
            } else if (v == mVipBtn) {
                newTab = VIP;
            } else if (v == mMoreBtn) {
                newTab = MORE;
            }
            // The icons change before the listener runs, and mCurTab is updated only after it, so
            // the listener receives the old index as from.
            changeState(mCurTab, newTab);
            if (mCurTab != newTab) {
                if (mListener != null) {
                    mListener.onTabChanged(mCurTab, newTab);
                }
                mCurTab = newTab;
            }
        }
    }
}
