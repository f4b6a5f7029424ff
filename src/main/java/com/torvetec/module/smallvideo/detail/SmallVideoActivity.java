/*
 * Runs a full-screen, vertically paged video feed that can set the shown video as a call show. The
 * presenter supplies a load state and a content list through observers, and the first non-empty
 * list creates the adapter and jumps to the start index from the launch intent. The adapter
 * follows the activity lifecycle, playing only the settled page in a single static player. Setting
 * a call show is a chain. It runs through an optional unlock ad, the default-dialer request, then
 * the phone, storage and write-settings permissions, and finally the presenter's set call. Each
 * step hands off to the next through request codes handled in onActivityResult or
 * onRequestPermissionsResult.
 */
package com.torvetec.module.smallvideo.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnenor.ad.commerce.ab.AbManager;
import com.bumptech.glide.request.transition.Transition;
import com.cs.bd.commerce.util.LogUtils;
import com.torvetec.module.common.ad.core.holder.AdHolder;
import com.torvetec.module.common.base.activity.CommonActivity;
import com.torvetec.module.common.base.activity.INavigationBar;
import com.torvetec.module.common.base.model.bean.ContentInfoBean;
import com.torvetec.module.common.base.toolbar.ToolbarHolder;
import com.torvetec.module.common.constants.CommonConstants;
import com.torvetec.module.common.stats.EventReporter;
import com.torvetec.module.common.util.HandlerUtils;
import com.torvetec.module.common.util.ImageAnimUtils;
import com.torvetec.module.common.util.toast.ToastUtils;
import com.torvetec.module.common.view.SmallVideoView;
import com.torvetec.module.common.view.VideoLayoutManager;
import com.torvetec.module.common.view.WaterRippleView;
import com.torvetec.module.common.widget.RefreshingView;
import com.torvetec.module.framework.base.presenter.BasePresenter;
import com.torvetec.module.framework.base.view.widget.multistate.MultiStateLayout;
import com.torvetec.module.framework.image.ImageLoader;
import com.torvetec.module.framework.d.StatusBarUtil;
import com.torvetec.module.incall.helper.DialerHelper;
import com.torvetec.module.incall.helper.PermissionHelper;
import com.torvetec.module.smallvideo.R;

import java.text.DecimalFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class SmallVideoActivity extends CommonActivity {

    private static final String TAG = "Video_SmallVideoActivity";

    private ImageView mBackButton;
    private MultiStateLayout mStateLayout;
    private RecyclerView mRecyclerView;
    private VideoAdapter mVideoAdapter;
    private ViewStub mMaskStub;
    private View mMaskView;
    private View mWaitingAdView;

    /**
     * Holds the load state seen on the previous change. onLoadStateChanged only switches the state
     * layout while this is still 0.
     */
    private int mCallStatus = 0;

    /**
     * True means the next call-show request must first pass the unlock ad. onUnlockSuccess clears
     * it, a switched-off inner-ad flag clears it for the rest of the page, and a successful set
     * turns it back on.
     */
    private boolean mNeedShowAd = true;

    /**
     * 当前分页加载状态
     */
    private int mLoadState = -1;
    /**
     * 页面初次加载时进入到的起始视频位置
     */
    private int mStartPosition = 0;
    /**
     * 记录当前待设置为来电秀的视频
     */
    private ContentInfoBean mSelectedContent = null;

    /**
     * Shared by every holder's like animation: the linear one for the shrink, the overshoot one
     * for the grow back.
     */
    private LinearInterpolator linearInterpolator = new LinearInterpolator();
    private OvershootInterpolator overshootInterpolator = new OvershootInterpolator();

    public BasePresenter providePresenter() {
        return createPresenter();
    }

    /**
     * 等待解锁广告超时的回调函数
     */
    private void onWaitingTimeout() {
        hideWaitingAd(false);
    }

    /**
     * Kept as one Runnable instance so that HandlerUtils.cancel can remove the exact callback that
     * showWaitingAd posted.
     */
    private Runnable mWaitingTimeout = this::onWaitingTimeout;

    /**
     * The start index travels under the key "integer", which initData reads back with a default of
     * 0.
     */
    public static void launch(Context context, int position) {
        Intent intent = new Intent(context, SmallVideoActivity.class);
        intent.putExtra("integer", position);
        context.startActivity(intent);
    }

    @Override
    public INavigationBar.NavigationBarStyle getNavigationBarStyle() {
        return INavigationBar.NavigationBarStyle.NONE;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Read before the content arrives, and used only once, when onContentsChanged creates the
        // adapter.
        mStartPosition = getIntent().getIntExtra("integer", 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_small_video;
    }

    @Override
    public void initViews() {
        mStateLayout = findViewById(R.id.msl_container);
        mRecyclerView = findViewById(R.id.rv_container);
        mBackButton = findViewById(R.id.iv_back);
        mMaskStub = findViewById(R.id.vs_mask_set_call_show);
        mWaitingAdView = findViewById(R.id.cl_mask_waiting_ad);

        View titleMaskView = findViewById(R.id.fl_title_mask);
        // From KITKAT on, the status bar height is added to the back button's top padding and to
        // the title mask's height, so both clear the status bar drawn over the page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusHeight = StatusBarUtil.getStatusBarHeight(SmallVideoActivity.this);
            mBackButton.setPadding(
                    mBackButton.getPaddingLeft(),
                    mBackButton.getPaddingTop() + statusHeight,
                    mBackButton.getPaddingRight(),
                    mBackButton.getPaddingBottom());
            ViewGroup.LayoutParams lp = titleMaskView.getLayoutParams();
            lp.height += statusHeight;
            titleMaskView.setLayoutParams(lp);
        }

        // A zero change duration and no change animations stop the pages from cross-fading when
        // notifyDataSetChanged or item changes rebind them.
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setChangeDuration(0);
            if (itemAnimator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }
        }
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public void initToolbar(ToolbarHolder holder) {

    }

    @Override
    public void initListeners() {
        mBackButton.setOnClickListener(this::onBackClick);
        // The state listener only drives the refresh animation of the loading view; the page
        // switching itself is done in onLoadStateChanged.
        mStateLayout.setStateListener(this::updateRefreshState);

        View errorLayout = mStateLayout.findViewById(R.id.layout_error);
        if (errorLayout != null) {
            errorLayout.findViewById(R.id.btn_refresh)
                    .setOnClickListener(this::onRetryClick);
        }

        VideoLayoutManager layoutManager = new VideoLayoutManager(this);
        layoutManager.setOrientation(1);
        mRecyclerView.setLayoutManager(layoutManager);
        // Keeps up to four off-screen pages bound, so nearby holders, and their entries in the
        // adapter's holders map, survive short scrolls without rebinding.
        mRecyclerView.setItemViewCacheSize(4);

        ((SmallVideoPresenter) presenter).getLoadState().observe(this, this::onLoadStateChanged);
        ((SmallVideoPresenter) presenter).getContents().observe(this, this::onContentsChanged);
    }

    private void onBackClick(View v) {
        closePage();
    }

    // ---------------------------------------列表加载---------------------------------------------

    private void updateRefreshState(int state) {
        View loadingView = mStateLayout.findViewById(R.id.rv_refresh);
        if (loadingView instanceof RefreshingView) {
            // The loading animation runs only while the layout is in state 4 and stops for every
            // other state.
            boolean isRefreshing = (state == 4);
            ((RefreshingView) loadingView).setRefreshAnimate(isRefreshing);
        }
    }

    /**
     * 当点击载入失败时的点击事件
     */
    private void onRetryClick(View v) {
        ((SmallVideoPresenter) presenter).retry();
    }

    /**
     * 当分页加载的状态改变时更新列表页面
     */
    private void onLoadStateChanged(Integer state) {
        // A null emission is ignored, so mLoadState and mCallStatus keep their last values.
        if (state == null) {
            return;
        }
        mLoadState = state;
        // Each handled case records the new state in mCallStatus. The layout switch happens only
        // on the first move away from state 0: for example, 0 then 2 switches the layout to 3,
        // while a later 2 after 1 leaves the layout as it is. Values outside 0 to 3 only update
        // mLoadState.
        switch (mLoadState) {
            case 0: {
                mCallStatus = mLoadState;
                return;
            }
            case 1:
            case 3: {
                if (mCallStatus == 0) {
                    mStateLayout.switchState(1);
                }
                mCallStatus = mLoadState;
                return;
            }
            case 2: {
                if (mCallStatus == 0) {
                    mStateLayout.switchState(3);
                }
                mCallStatus = mLoadState;
                return;
            }
        }
    }

    /**
     * 当有新的播放列表到来时更新列表
     */
    private void onContentsChanged(List<ContentInfoBean> contents) {
        // A null or empty list changes nothing, so an already shown feed is never cleared by an
        // empty emission.
        if (contents == null || contents.isEmpty()) {
            return;
        }
        // Later lists only replace the adapter's data. The start position, the mask callback and
        // the open event are handled once, on the first list.
        if (mVideoAdapter != null) {
            mVideoAdapter.setContents(contents);
            return;
        }

        mVideoAdapter = new VideoAdapter(getLifecycle());
        mRecyclerView.setAdapter(mVideoAdapter);
        mVideoAdapter.setContents(contents);
        int startPosition = mStartPosition;
        // The launch index is clamped to the last item: a start of 12 with 5 items scrolls to 4.
        // currentPosition is set directly because the page listener may not report this first page
        // as a change.
        if (startPosition != 0) {
            startPosition = Math.min(startPosition, contents.size() - 1);
            mRecyclerView.scrollToPosition(startPosition);
            mVideoAdapter.currentPosition = startPosition;
        }
        // Registered only after the adapter exists, because confirming the mask reads the
        // adapter's currentPosition and contents.
        setupMaskCallback();

        // 打点
        EventReporter.reportEvent(
                "callshow_detail_f000",
                contents.get(startPosition).getMapid());
    }

    public SmallVideoPresenter createPresenter() {
        return new SmallVideoPresenter(this);
    }

    // -------------------------------------生命周期管理-------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 and 2 come from the two default-dialer requests, and 5 from the
        // write-settings screen. Codes 3 and 4 arrive in onRequestPermissionsResult instead.
        switch (requestCode) {
            case 1: {
                // A refused role request falls back to the telecom request (code 2) rather than
                // ending the chain, so the user is asked a second way.
                if (resultCode == RESULT_OK) {
                    onDefaultDialerResult(true, true);
                } else {
                    DialerHelper.requestDefaultViaTelecom(this, 2);
                }
                break;
            }
            case 2: {
                // The telecom result is final: onDefaultDialerResult either moves on to the
                // permissions or drops the selected content.
                onDefaultDialerResult(true, resultCode == RESULT_OK);
                break;
            }
            case 5: {
                // Passing false re-checks without asking again and forwards the outcome with
                // simulated set to true.
                ensureStoragePermission(false);
                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After the permission dialog each check re-runs with check false, so the chain continues
        // whether or not the permission was granted; the check itself decides the next step.
        switch (requestCode) {
            case 3: {
                ensurePhonePermission(false);
                break;
            }
            case 4: {
                ensureContactsPermission(false);
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        closePage();
    }

    /**
     * 由 presenter 决定是否需要展示设置来电秀的引导
     */
    private void setupMaskCallback() {
        // The presenter calls inflateMaskView when it decides the guide should appear; with no
        // presenter the guide is never shown.
        if (presenter != null) {
            ((SmallVideoPresenter) presenter).setCallback(this::inflateMaskView);
        }
    }

    /**
     * 当检测到需要展示引导时触发的回调函数
     */
    private void inflateMaskView() {
        // The stub can be inflated only once. Nulling it after inflation, together with the
        // mMaskView check, makes repeated callbacks no-ops.
        if (mMaskView != null || mMaskStub == null) {
            return;
        }
        mMaskView = mMaskStub.inflate();
        mMaskStub = null;
        mMaskView.setOnClickListener(this::onMaskDismissClick);
        mMaskView.findViewById(R.id.v_mask_set_callshow)
                .setOnClickListener(this::onMaskConfirmClick);
    }

    /**
     * 当引导界面的非功能按钮点击后关闭引导
     */
    private void onMaskDismissClick(View v) {
        dismissMask(false);
    }

    /**
     * 当引导界面的功能按钮点击后关闭引导并直接设置当前展示的来电秀
     */
    private void onMaskConfirmClick(View v) {
        dismissMask(true);
    }

    /** 关闭引导页面 */
    private void dismissMask(boolean setCallShow) {
        if (mMaskView != null) {
            mMaskView.setVisibility(View.GONE);
        }
        // Confirming applies the call show to the page currently on screen, using the adapter's
        // currentPosition as the index into its contents.
        if (setCallShow && mVideoAdapter != null) {
            int position = mVideoAdapter.currentPosition;
            applyCallShow(mVideoAdapter.contents.get(position), true);
        }
    }

    /** 显示设置来电秀等待广告动画 */
    private void showWaitingAd() {
        if (isFinishing()) {
            return;
        }
        LogUtils.d(TAG, "startWaitingVideoAd:");
        mWaitingAdView.setVisibility(View.VISIBLE);
        ImageView maskAnim = mWaitingAdView.findViewById(R.id.iv_mask_anim);
        ImageAnimUtils.loadImageResource(R.drawable.anim_setting, maskAnim);
        // Cancelling before posting restarts the 5000 ms timeout on a repeat call instead of
        // leaving two timeouts pending.
        HandlerUtils.cancel(mWaitingTimeout);
        HandlerUtils.postDelayed(mWaitingTimeout, 5000);
    }

    /** 停止显示设置来电秀等待广告动画 */
    private void hideWaitingAd(boolean playAd) {
        if (isFinishing()) {
            return;
        }
        LogUtils.d(TAG, "stopWaitingVideoAd:" + playAd);
        mWaitingAdView.setVisibility(View.GONE);
        ImageView maskAnim = mWaitingAdView.findViewById(R.id.iv_mask_anim);
        // Clearing the bitmap drops the animation drawable that showWaitingAd loaded into the same
        // view.
        maskAnim.setImageBitmap(null);
        HandlerUtils.cancel(mWaitingTimeout);
        // playAd false means the timeout fired before the unlock ad began. The presenter is told
        // the network failed and a toast is shown; mSelectedContent is kept.
        if (!playAd && presenter != null) {
            // 等待超时, 解锁广告未展示
            ((SmallVideoPresenter) presenter).onNetworkFailed();
            ToastUtils.show(getString(R.string.network_failed), 2000);
        }
    }

    /**
     * 尝试将本应用设为默认电话应用, 请求结果通过
     * {@link #onActivityResult(int, int, Intent)} 返回
     */
    private void checkDefaultDialer() {
        // If the role request returns false it was not started, so the telecom request (code 2) is
        // issued at once; otherwise the result comes back under code 1.
        if (DialerHelper.isDefaultDialer(this)) {
            // 当前本应用已是默认电话应用, 直接回调
            onDefaultDialerResult(false, true);
        } else if (!DialerHelper.requestDefaultViaRoleManager(this, 1)) {
            // 尝试去请求管理权
            DialerHelper.requestDefaultViaTelecom(this, 2);
        }
    }

    /**
     * 检查电话权限
     */
    private void ensurePhonePermission(boolean check) {
        // check true means ask when missing. Either way the chain moves to the storage check
        // through onContactsPermissionResult, which continues whatever the phone result was.
        boolean hasPermission = PermissionHelper.checkCallPermissions(this, true);
        if (!hasPermission && check) {
            PermissionHelper.requestCallPermissions(this, 3);
        } else {
            // !check becomes the simulated flag: it is true only on the re-check after a
            // permission dialog.
            onContactsPermissionResult(!check, hasPermission);
        }
    }

    /**
     * 检查读写存储权限
     *
     * @param check true 则在无权限时请求权限
     */
    private void ensureContactsPermission(boolean check) {
        // Missing storage permission is requested under code 4. A granted result moves on to the
        // write-settings check, and a denial ends the chain.
        boolean hasPermission = PermissionHelper.hasStoragePermissions(this);
        if (!hasPermission && check) {
            PermissionHelper.requestStoragePermissions(this, 4);
        } else {
            onStoragePermissionResult(!check, hasPermission);
        }
    }

    /**
     * 检查修改系统设置权限
     */
    private void ensureStoragePermission(boolean check) {
        // Write settings is requested through an activity under code 5, so its answer comes back
        // through onActivityResult.
        boolean hasPermission = PermissionHelper.canWriteSettings(this);
        if (!hasPermission && check) {
            PermissionHelper.requestWriteSettings(this, 5);
        } else {
            onSystemSettingResult(!check, hasPermission);
        }
    }

    /**
     * 针对设置默认电话应用的申请结果
     */
    private void onDefaultDialerResult(boolean onResult, boolean granted) {
        // onResult is true only when the answer came from a request screen; the agree event is
        // then reported, and not when the app was already the default dialer.
        LogUtils.i(TAG, "设置默认电话应用: " + granted);
        if (granted) {
            ensurePhonePermission(true);
            if (onResult) {
                EventReporter.reportNamedEvent("callshow_defaultcallapp_agree");
            }
        } else {
            ToastUtils.show(getString(R.string.toast_error_setting_dial), 2000);
            mSelectedContent = null;
        }
    }

    /**
     * 针对读取联系人信息权限的申请结果
     */
    private void onContactsPermissionResult(boolean simulated, boolean granted) {
        LogUtils.i(TAG, "获取读取联系人信息权限: " + granted);
        // 继续检查读写存储权限
        ensureContactsPermission(true);
        // The storage check above runs before this, so the event is reported only after that step
        // has been started.
        if (granted && simulated) {
            EventReporter.reportNamedEvent("callshow_contact_agree");
        }
    }

    /**
     * 针对文件读写权限的申请结果
     */
    private void onStoragePermissionResult(boolean simulated, boolean granted) {
        LogUtils.i(TAG, "获取读取读写储存权限: " + granted);
        // A denial clears mSelectedContent, so a later applyCallShowResult has nothing to set.
        if (granted) {
            ensureStoragePermission(true);
        } else {
            ToastUtils.show(getString(R.string.toast_error_setting_external_storage),
                    2000);
            mSelectedContent = null;
        }
    }

    /**
     * 针对修改系统功能的申请结果
     */
    private void onSystemSettingResult(boolean simulated, boolean granted) {
        LogUtils.i(TAG, "获取系统设置权限: " + granted);
        // This is the last step of the chain: only here is the presenter asked to set the stored
        // content as the call show.
        if (granted) {
            applyCallShowResult();
            if (simulated) {
                EventReporter.reportNamedEvent("callshow_changesystemsetting_agree");
            }
        } else {
            ToastUtils.show(getString(R.string.toast_error_setting_write_system),
                    2000);
            mSelectedContent = null;
        }
    }

    private void closePage() {
        finish();
    }

    private void preloadAt(int position) {
        ((SmallVideoPresenter) presenter).preload(position);
    }

    private void toggleLike(ContentInfoBean content) {
        ((SmallVideoPresenter) presenter).like(content);
    }

    /**
     * 当前视频的点赞状态
     */
    private boolean isLiked(ContentInfoBean content) {
        return ((SmallVideoPresenter) presenter).isLiked(content);
    }

    /**
     * 弹出权限申请弹窗以设置到来电秀
     *
     * @param onResult true 为点击设置按钮, false 为解锁成功后再次调用
     */
    private void applyCallShow(ContentInfoBean content, boolean onResult) {
        // Content already set as the call show ends the flow before any ad, event or permission
        // step.
        if (content == null || ((SmallVideoPresenter) presenter).isSetAsCallShow(content)) {
            return;
        }
        mSelectedContent = content;
        // 请求解锁前上报一次设置按钮点击事件
        if (onResult) {
            EventReporter.reportEvent("callshow_detail_a000", content.getMapid());
        } else {
            EventReporter.reportEvent("callshow_detail_vip_suc", content.getMapid());
        }

        // When the inner-ad switch is off the unlock ad is turned off for the rest of this
        // page.
        if (!AbManager.getInstance().isInnerAdEnabled()) {
            // Once cleared here it stays false until a successful set in applyCallShowResult turns
            // it back on.
            mNeedShowAd = false;
        }

        // With the ad, the dialer check is postponed until onUnlockSuccess re-enters this method
        // with mNeedShowAd already false.
        if (mNeedShowAd) {
            showWaitingAd();
            ((SmallVideoPresenter) presenter).requestUnlock(this::onUnlockAdShown, this::onUnlockSuccess);
        } else {
            checkDefaultDialer();
        }
    }

    /**
     * 解锁广告开始展示时的回调
     */
    private void onUnlockAdShown() {
        LogUtils.d(TAG, "showUnlockVideo stopWaitingVideoAd :");
        hideWaitingAd(true);
    }

    /**
     * 解锁成功的回调
     */
    private void onUnlockSuccess() {
        ToastUtils.show(getString(R.string.toast_unlock_success), 2000);
        // Must be cleared before the re-entry below, otherwise applyCallShow would request the
        // unlock ad again.
        mNeedShowAd = false;
        applyCallShow(mSelectedContent, false);
    }

    /**
     * 权限齐备后设置来电秀并提示结果
     */
    private void applyCallShowResult() {
        ContentInfoBean content = mSelectedContent;
        if (content == null) {
            return;
        }
        // Result codes 0 to 4 pick a toast. Only 0 resets the selection and re-arms the unlock ad;
        // other codes keep mSelectedContent.
        int result = ((SmallVideoPresenter) presenter).setAsCallShow(content);
        int messageId = 0;
        switch (result) {
            case 0: {
                // 显示文字提示
                messageId = R.string.toast_setting_success;
                mSelectedContent = null;
                mNeedShowAd = true;
                if (mVideoAdapter != null) {
                    // Passing false refreshes the set button to its set state without leaving
                    // preview mode.
                    mVideoAdapter.setPreviewVisible(false);
                }
                EventReporter.reportEvent("callshow_detail_set_suc",
                        content.getMapid());
                break;
            }
            case 1: {
                messageId = R.string.toast_error_setting_dial;
                break;
            }
            case 2: {
                // 显示文字提示
                messageId = R.string.toast_downloading;
                break;
            }
            case 3: {
                // 显示文字提示
                messageId = R.string.toast_save_file_failed;
                break;
            }
            case 4: {
                // 显示文字提示
                messageId = R.string.toast_set_ringtone_failed;
                break;
            }
        }
        // Unmatched result codes leave messageId at 0, so no toast is shown.
        if (messageId > 0) {
            ToastUtils.show(getString(messageId), 2000);
        }
    }

    /**
     * 获取给定的视频展示路径
     */
    private String getVideoPath(ContentInfoBean content) {
        // With no presenter this returns null; playCurrent treats that as an empty link and skips
        // playback.
        if (presenter != null) {
            return ((SmallVideoPresenter) presenter).getPlayableUrl(content.getVideoUrl(), true);
        }
        return null;
    }

    /**
     * 视频播放列表, 随页面生命周期控制播放
     */
    private class VideoAdapter extends RecyclerView.Adapter
            implements LifecycleObserver {

        /**
         * The same list instance handed to setContents. It is read by index from the holders, the
         * click handlers and dismissMask.
         */
        private List<ContentInfoBean> contents;

        /**
         * Set on ON_START and cleared on ON_STOP; playCurrent refuses to play while it is false.
         */
        private boolean resumed = false;
        private int currentPosition = 0;
        /**
         * Maps an adapter position to the holder last bound there; playCurrent and
         * setPreviewVisible look up the current page's holder through it.
         */
        private HashMap<Integer, VideoViewHolder> holders = new HashMap<>();
        /**
         * A key with a null value marks an ad request in flight; a non-null value is a loaded ad
         * for that position.
         */
        private HashMap<Integer, AdHolder> adViews = new HashMap<>();
        /**
         * Caches each position's generated count text so a rebind shows the same number.
         */
        private HashMap<Integer, String> collectCounts = new HashMap<>();

        /**
         * Registering with the activity lifecycle is what drives onStart, onStop and onDestroy
         * below.
         */
        private VideoAdapter(Lifecycle lifecycle) {
            lifecycle.addObserver(this);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            // The page callbacks are installed only when the list uses VideoLayoutManager; with
            // another manager nothing would start playback on scroll.
            if (manager instanceof VideoLayoutManager) {
                ((VideoLayoutManager) manager).setOnPageChangeListener(
                        new VideoLayoutManager.OnPageChangeListener() {

                            // State kept across callbacks: the last page and item seen, and
                            // whether each changed on its latest report.
                            private boolean pageChanged = false;
                            private boolean itemChanged = false;
                            private int lastPage = -1;
                            private int lastItem = -1;

                            @Override
                            public void onItemSelected(int position) {
                                // onItemSelected finishes the settle step, so the pageChanged
                                // value used is whatever the latest onPageChanged set.
                                itemChanged = (lastItem != position);
                                lastItem = position;
                                onScrollSettled();
                            }

                            @Override
                            public void onPageChanged(int page, boolean next) {
                                pageChanged = (lastPage != page);
                                lastPage = page;
                            }

                            private void onScrollSettled() {
                                // Playback moves only when both the page and the item changed.
                                // Otherwise settling on the last item (index count - 1) shows a
                                // toast for the current load state.
                                if (pageChanged && itemChanged) {
                                    currentPosition = lastItem;
                                    setPreviewVisible(true);
                                    playCurrent();
                                } else if (lastItem == getItemCount() - 1) {
                                    showToastForState();
                                }
                            }
                        });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(
                ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(
                RecyclerView.ViewHolder holder, int position) {
            bindHolder((VideoViewHolder) holder, position);
        }

        /**
         * View type 0 gets the video layout and any other value gets the ad layout; both share
         * VideoViewHolder, and isVideo tells them apart.
         */
        public VideoViewHolder createHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            if (viewType == 0) {
                return createNormalHolder(context, parent);
            } else {
                return createAdHolder(context, parent);
            }
        }

        public void bindHolder(VideoViewHolder holder, int position) {
            // Video binds are recorded in holders and trigger a presenter preload for the bound
            // data index.
            if (getItemViewType(position) == 0) {
                LogUtils.i(TAG, "绑定视频页 : " + position);
                holders.put(position, holder);
                int dataIndex = getDataIndex(position);
                ContentInfoBean content = contents.get(dataIndex);
                holder.bind(position, content);
                preloadAt(dataIndex);
            } else {
                LogUtils.i(TAG, "绑定广告页 : " + position);
                holder.bindAd(position);
            }
        }

        @Override
        public int getItemCount() {
            // The count is 0 until the first setContents call, so an adapter without data shows no
            // pages.
            return contents == null ? 0 : contents.size();
        }

        /**
         * Takes the list reference as given and rebinds every visible page through
         * notifyDataSetChanged.
         */
        public void setContents(List<ContentInfoBean> contents) {
            this.contents = contents;
            notifyDataSetChanged();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onStart() {
            // Playback resumes on ON_START for the page at currentPosition, if its holder is
            // bound.
            resumed = true;
            playCurrent();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onStop() {
            // Stops the shared static player on ON_STOP, so no page keeps playing in the
            // background.
            resumed = false;
            stopPlayback();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            // Each bound video view and stored ad is destroyed. An exception from any of them is
            // caught and printed so the activity can finish tearing down.
            try {
                LogUtils.i(TAG, "页面销毁, 销毁视频控件");
                Collection<VideoViewHolder> videoHolders = holders.values();
                for (VideoViewHolder videoHolder : videoHolders) {
                    if (videoHolder.videoView != null) {
                        videoHolder.videoView.destroy();
                    }
                }
                LogUtils.i(TAG, "页面销毁, 销毁所有广告");
                Collection<AdHolder> adHolders = adViews.values();
                for (AdHolder adHolder : adHolders) {
                    adHolder.destroy();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 播放当前分页的视频
         */
        private void playCurrent() {
            // The checks run in order: foreground, data present, holder bound, video view present,
            // valid index, non-empty URL. Only a missing holder or view also stops the current
            // player.
            if (!resumed) {
                // 页面处于后台
                LogUtils.i(TAG, "尝试播放视频 : 失败, 当前非前台状态");
                return;
            }
            if (contents == null || contents.size() == 0) {
                // 视频数据尚未载入
                LogUtils.i(TAG, "尝试播放视频 : 失败, 视频数据为空");
                return;
            }
            // Holders are looked up by adapter position, so a page that was never bound or has
            // been rebound elsewhere gives no holder here.
            VideoViewHolder holder = holders.get(currentPosition);
            if (holder == null) {
                // 无法获取对应界面的视频控件
                LogUtils.i(TAG, "尝试播放视频 : 失败, 无法获取对应位置的视频控件");
                stopPlayback();
                return;
            }
            SmallVideoView videoView = holder.videoView;
            if (videoView == null) {
                // 无法获取视频控件
                LogUtils.i(TAG, "尝试播放视频 : 失败, 无法获取对应位置的视频控件");
                stopPlayback();
                return;
            }

            int dataIndex = getDataIndex(currentPosition);
            if (dataIndex < 0) {
                LogUtils.i(TAG, "尝试播放视频 : 无法获取小视频数据");
                return;
            }
            ContentInfoBean content = contents.get(dataIndex);
            String url = getVideoPath(content);
            if (TextUtils.isEmpty(url)) {
                LogUtils.i(TAG, "尝试播放视频 : 失败, 视频链接为空");
                return;
            }
            try {
                LogUtils.i(TAG, "开始播放视频");
                // The player is static and shared. It is stopped first, then pointed at this view
                // through sShowingInstance, and only then started with the URL.
                SmallVideoView.stopPlayer();
                SmallVideoView.sShowingInstance = videoView;
                SmallVideoView.startPlayer(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 停止播放视频
         */
        private void stopPlayback() {
            try {
                LogUtils.i(TAG, "停止播放视频");
                SmallVideoView.stopPlayer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 更新当前位置设置来电秀的按钮状态
         */
        private void setPreviewVisible(boolean mode) {
            // 仅在视频页中有效
            if (getItemViewType(currentPosition) != 0) {
                return;
            }
            // Passes mode through to updateSetButton, where true also leaves preview mode for this
            // page.
            VideoViewHolder holder = holders.get(currentPosition);
            if (holder != null) {
                holder.updateSetButton(mode);
            }
        }

        /**
         * 根据分页加载状态来给出提示
         */
        private void showToastForState() {
            // Only load states 4, 2 and 3 produce a toast; other states stay silent.
            switch (mLoadState) {
                case 4: {
                    ToastUtils.show(getString(R.string.loading), 2000);
                    break;
                }
                case 2: {
                    ToastUtils.show(getString(R.string.net_error), 2000);
                    break;
                }
                case 3: {
                    ToastUtils.show(getString(R.string.no_more_data), 2000);
                    break;
                }
            }
        }

        private VideoViewHolder createNormalHolder(Context context, ViewGroup parent) {
            final View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_video, parent, false);
            // The layout params are replaced with full width and height so each item fills the
            // RecyclerView as one page.
            view.setLayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            return new VideoViewHolder(view, true);
        }

        private VideoViewHolder createAdHolder(Context context, ViewGroup parent) {
            final View view = LayoutInflater.from(context).inflate(R.layout.item_ad, parent, false);
            view.setLayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            return new VideoViewHolder(view, false);
        }

        @Override
        public int getItemViewType(int position) {
            // Every position reports type 0, so createHolder and bindHolder take the video branch.
            return 0;
        }

        public int getDataIndex(int position) {
            // Adapter positions map one-to-one onto indexes in contents.
            return position;
        }

        class VideoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, AdRequest.Listener {

            // 当前绑定到的分页位置
            int position;
            boolean isVideo;
            // 视频详情
            boolean liked;
            boolean likeAnimating = false;
            TextView labelText;
            TextView likeCountText;
            ImageView likeButton;
            ImageView previewButton;
            SmallVideoView videoView;
            ImageView previewImage;
            Group normalGroup;
            Group previewGroup;

            // 来电秀预览
            View setCallShowButton;
            View setCallShowIcon;
            TextView setCallShowText;
            View previewSetButton;
            View previewSetIcon;
            TextView previewSetText;
            WaterRippleView rippleView;

            // 广告详情
            RefreshingView adRefreshView;
            FrameLayout adContainer;

            /**
             * isVideo decides which view set is looked up. Video-only fields stay null in ad
             * holders and ad-only fields stay null in video holders.
             */
            public VideoViewHolder(final View itemView, boolean isVideo) {
                super(itemView);
                this.isVideo = isVideo;
                if (this.isVideo) {
                    // 视频页
                    labelText = itemView.findViewById(R.id.tv_label);
                    likeCountText = itemView.findViewById(R.id.tv_like_count);
                    previewImage = itemView.findViewById(R.id.iv_preview);
                    likeButton = itemView.findViewById(R.id.iv_like);
                    previewButton = itemView.findViewById(R.id.iv_to_preview);
                    videoView = itemView.findViewById(R.id.svv_video);
                    setCallShowButton = itemView.findViewById(R.id.v_set_callshow);
                    setCallShowIcon = itemView.findViewById(R.id.v_set_callshow_icon);
                    setCallShowText = itemView.findViewById(R.id.tv_set_callshow_text);
                    previewSetButton = itemView.findViewById(R.id.v_set_callshow_preview);
                    previewSetIcon = itemView.findViewById(R.id.v_set_callshow_preview_icon);
                    previewSetText = itemView.findViewById(R.id.tv_set_callshow_preview_text);
                    rippleView = itemView.findViewById(R.id.view_ripple_anim);
                    normalGroup = itemView.findViewById(R.id.group_normal);
                    previewGroup = itemView.findViewById(R.id.group_preview);

                    likeButton.setOnClickListener(this);
                    previewButton.setOnClickListener(this);
                    videoView.setOnClickListener(this);
                    setCallShowButton.setOnClickListener(this);
                    previewSetButton.setOnClickListener(this);

                    // Two ripples in the theme color run around the preview set button;
                    // setPreviewMode starts and stops them.
                    rippleView.setRippleStartRadius(0.55f);
                    rippleView.addRipple(0.00f, 0.60f, CommonConstants.themeColor);
                    rippleView.addRipple(0.22f, 0.82f, CommonConstants.themeColor);

                    // The page repeats its video until the shared player is stopped or moved to
                    // another page.
                    videoView.setLooping(true);
                } else {
                    // 广告页
                    adRefreshView = itemView.findViewById(R.id.rv_refresh);
                    adContainer = itemView.findViewById(R.id.fl_ad_container);
                }
            }

            /**
             * The normal controls and the preview controls are exclusive groups; the ripple
             * animates only while preview is shown.
             */
            private void setPreviewMode(boolean isPreview) {
                if (isPreview) {
                    normalGroup.setVisibility(View.GONE);
                    previewGroup.setVisibility(View.VISIBLE);
                    rippleView.startWaterRippleAnimate();
                } else {
                    normalGroup.setVisibility(View.VISIBLE);
                    previewGroup.setVisibility(View.GONE);
                    rippleView.stopWaterRippleAnimate();
                }
            }

            /**
             * 更新设置来电秀按钮的状态
             * @param hideButton 为 true 时先退出预览模式
             */
            private void updateSetButton(boolean hideButton) {
                // hideButton true also returns the page to normal mode before the button is
                // refreshed.
                if (hideButton) {
                    setPreviewMode(false);
                }

                // An index at or past the list size leaves both buttons as they are, for example
                // after a shorter list replaced the data.
                int dataIndex = getDataIndex(position);
                if (contents.size() <= dataIndex) {
                    return;
                }
                ContentInfoBean content = contents.get(dataIndex);
                // Both the normal and the preview buttons show the same background, icon
                // visibility and text, driven by the presenter's set state.
                boolean setCallShow = ((SmallVideoPresenter) presenter).isSetAsCallShow(content);
                int textRes = setCallShow
                        ? R.string.have_set_as_callshow
                        : R.string.set_as_callshow;
                int rsRes = setCallShow
                        ? R.drawable.bg_btn_callshow_enable
                        : R.drawable.bg_btn_callshow_r20;
                setCallShowButton.setBackgroundResource(rsRes);
                setCallShowIcon.setVisibility(setCallShow ? View.VISIBLE : View.GONE);
                setCallShowText.setText(textRes);
                previewSetButton.setBackgroundResource(rsRes);
                previewSetIcon.setVisibility(setCallShow ? View.VISIBLE : View.GONE);
                previewSetText.setText(textRes);
            }

            /**
             * 显示视频页
             */
            public void bind(int position, ContentInfoBean content) {

                // The bound position is stored before anything async starts, so the image callback
                // can tell whether this holder was rebound meanwhile.
                this.position = position;
                this.liked = isLiked(content);

                if (isVideo) {
                    updateSetButton(true);

                    labelText.setText(content.getName());
                    // Text comes from the per-position cache, so scrolling back shows the same
                    // count.
                    likeCountText.setText(getCollectCountText());

                    likeAnimating = false;
                    likeButton.setImageResource(liked
                            ? R.drawable.ic_btn_like_like
                            : R.drawable.ic_btn_like_default);

                    LogUtils.i(TAG, "绑定图片 : " + content.getDpreview());
                    // Clearing first keeps a recycled holder from showing the previous video's
                    // preview while the new one loads.
                    previewImage.setImageBitmap(null);

                    // The bitmap is requested at the RecyclerView's current size and
                    // center-cropped, so it fills the page behind the video.
                    ImageLoader.with(previewImage.getContext())
                            .asBitmap()
                            .load(content.getDpreview())
                            .centerCrop()
                            .into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>(
                                    mRecyclerView.getWidth(), mRecyclerView.getHeight()) {
                                @Override
                                public void onResourceReady(Bitmap resource,
                                        Transition<? super Bitmap> transition) {
                                    LogUtils.i(TAG, "onResourceReady : " + content.getDpreview());
                                    // A holder rebound to another position before the load
                                    // finished drops this bitmap, for example a load started for
                                    // position 3 arriving after a rebind to 7.
                                    if (VideoViewHolder.this.position != position) {
                                        return;
                                    }
                                    previewImage.setImageBitmap(resource);
                                }

                                @Override
                                public void onLoadCleared(Drawable placeholder) {

                                }
                            });
                    // The preview image fades out over 250 ms when playback starts and returns at
                    // once when it stops, covering the video until frames are shown.
                    videoView.setVideoStateListener(new SmallVideoView.VideoStateListener() {
                        @Override
                        public void onPlayStart() {
                            previewImage.animate()
                                    .alpha(0f)
                                    .setDuration(250)
                                    .start();
                        }

                        @Override
                        public void onPlayStop() {
                            previewImage.animate()
                                    .alpha(1f)
                                    .setDuration(0)
                                    .start();
                        }
                    });
                    // Only hands the URL to the view; playback itself starts through playCurrent
                    // and the static player.
                    videoView.setVideoUrl(getVideoPath(content));
                }
            }

            /**
             * 显示广告页
             */
            public void bindAd(int position) {
                // Returns early for video holders, after the position has already been stored.
                this.position = position;
                if (isVideo) {
                    return;
                }
                adRefreshView.setRefreshAnimate(true);
                adRefreshView.setVisibility(View.VISIBLE);
                // A key already present means a request is pending or an ad is loaded;
                // refreshAdView shows the ad or keeps the spinner running.
                if (adViews.containsKey(this.position)) {
                    refreshAdView();
                } else {
                    // The null placeholder marks the request as in flight, so a rebind at the same
                    // position does not send a second request.
                    adViews.put(position, null);
                    ((SmallVideoPresenter) presenter).loadAd(new AdRequest(position, this));
                }
            }

            @Override
            public void onLoadResult(AdRequest request) {
                int requestPos = request.position;
                AdHolder adHolder = request.adHolder;
                if (adHolder == null) {
                    // A failed load is retried with the same request only while this holder still
                    // shows that position. Otherwise the placeholder is removed so the next bind
                    // asks again.
                    if (position == requestPos
                            && presenter != null) {
                        ((SmallVideoPresenter) presenter).loadAd(request);
                    } else {
                        adViews.remove(requestPos);
                    }
                } else {
                    // The ad is stored for the request's position even if this holder has moved
                    // on, so a later bind there can show it straight away.
                    adViews.put(requestPos, adHolder);
                    if (position == requestPos) {
                        refreshAdView();
                    }
                }
            }

            /**
             * 刷新广告视图
             */
            private void refreshAdView() {
                // A null entry, either pending or absent, keeps the spinner visible and animating.
                AdHolder adHolder = adViews.get(position);
                if (adHolder != null) {
                    adRefreshView.setRefreshAnimate(false);
                    adRefreshView.setVisibility(View.GONE);
                    adHolder.show((ViewGroup) itemView);
                } else {
                    adRefreshView.setRefreshAnimate(true);
                    adRefreshView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.iv_like) {
                    // 点赞动画进行中不响应点击
                    if (likeAnimating) {
                        return;
                    }
                    // The presenter is told first, and then the local flag is flipped. A like
                    // plays the animation, while an unlike only resets the icon.
                    int dataIndex = getDataIndex(position);
                    toggleLike(contents.get(dataIndex));
                    if ((liked = !liked)) {
                        playLikeAnimation();
                    } else {
                        likeButton.setImageResource(R.drawable.ic_btn_like_default);
                    }
                } else if (id == R.id.iv_to_preview) {
                    // 切换到预览模式
                    setPreviewMode(true);
                } else if (id == R.id.svv_video) {
                    // 退出预览模式
                    if (previewGroup.getVisibility() == View.VISIBLE) {
                        setPreviewMode(false);
                    }
                } else if (id == R.id.v_set_callshow
                        || id == R.id.v_set_callshow_preview) {
                    // Uses the bound position directly as the data index, the same value
                    // getDataIndex gives.
                    ContentInfoBean content = contents.get(position);
                    applyCallShow(content, true);
                }
            }

            /**
             * 每个分页对应的收藏数文案, 首次随机生成后缓存
             */
            private String getCollectCountText() {
                int collectCount = 0;
                int position = this.position;
                String collectText = collectCounts.get(position);
                // Only the first request for a position generates text; later ones return the
                // cached string.
                if (TextUtils.isEmpty(collectText)) {
                    Random random = new Random();
                    // nextInt(90) + 10 gives 10 to 99.
                    collectCount = random.nextInt(90) + 10;
                    // Divided by ten and formatted with one decimal: 37 becomes "3.7" and 10
                    // becomes "1.0".
                    String floatText = (new DecimalFormat("#.0")).format(collectCount / 10f);
                    collectText = String.format(
                            getString(R.string.collect_count),
                            floatText);
                    collectCounts.put(position, collectText);
                }
                return collectText;
            }

            /**
             * 播放喜欢点赞之后的动效
             */
            private void playLikeAnimation() {
                // The flag blocks like clicks until the grow step ends, which is about 550 ms
                // after this point (250 ms shrink then 300 ms grow).
                likeAnimating = true;
                likeButton.animate().scaleX(0.0f).scaleY(0.0f)
                        .setDuration(250)
                        .setInterpolator(linearInterpolator)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                likeButton.setImageResource(R.drawable.ic_btn_like_like);
                                // The liked icon is swapped in while the button is at zero scale,
                                // then grows back with an overshoot.
                                likeButton.animate().scaleX(1.0f).scaleY(1.0f)
                                        .setDuration(300)
                                        .setInterpolator(overshootInterpolator)
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                likeAnimating = false;
                                            }
                                        })
                                        .start();
                            }
                        }).start();
            }

        }
    }
}
