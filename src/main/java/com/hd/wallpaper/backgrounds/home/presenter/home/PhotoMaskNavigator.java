/*
 * Routes the user from a chosen home function to its destination, sometimes behind a dialog that
 * offers a video ad first. Callers call setSourceAndTarget and then navigate; the singleton keeps
 * that source, the target and the album preference as state shared across calls. Photo targets go
 * through a result fragment obtained per activity: a picker is started for PHOTO_PICK, its result
 * opens the editor for PHOTO_EDIT, and an editor error reopens the picker. Ad waits are
 * coordinated by the adLoading flag and a main-thread handler, which routes once the ad loads or a
 * 3-second timeout fires; a successful load arms a one-shot unlock that runs during routing.
 */
package com.hd.wallpaper.backgrounds.home.presenter.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.calnenor.ad.commerce.AdFacade;
import com.calnenor.ad.commerce.ab.AdConfig;
import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.cs.bd.commerce.util.LogUtils;
import com.hd.wallpaper.backgrounds.guild.GuildManager;
import com.hd.wallpaper.backgrounds.home.view.recommend.RecommendFragment;
import com.hd.wallpaper.backgrounds.helper.ActivityResultFragment;
import com.hd.wallpaper.backgrounds.labels.LabelLookup;
import com.torvetec.module.common.dialog.AnimatedDialog;
import com.torvetec.module.common.router.RouterHelper;
import com.torvetec.module.common.router.unlock.IUnlock;
import com.torvetec.module.common.router.vip.IVipService;
import com.torvetec.module.common.stats.EventReporter;
import com.torvetec.module.common.util.ClickDebounce;
import com.qb.quwanptu.camera.R;

import flow.frame.ad.requester.AdInfo;
import flow.frame.ad.requester.AdRequestResult;
import flow.frame.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class PhotoMaskNavigator implements ActivityResultFragment.ResultListener {

    /**
     * volatile, so the double-checked locking in getInstance never sees a half-built instance.
     */
    private static volatile PhotoMaskNavigator instance;

    /**
     * Held weakly so this process-wide singleton does not keep the fragment alive; getHostView
     * clears it once the fragment is collected.
     */
    private WeakReference<ActivityResultFragment> hostRef;
    /**
     * Set by setSourceAndTarget; sent to the editor as enter_from and turned into a report type by
     * mapSourceToType.
     */
    private int enterFrom;
    /**
     * Chooses the route in routeToTarget, the picker title, the unlock type and the dialog text.
     */
    private int targetFunction;
    /**
     * Chooses the album route (true) or the camera route (false) in openPhotoPicker; it is stored
     * per navigate call and reused when an editor error reopens the picker.
     */
    private boolean preferAlbum;

    /**
     * Both services are looked up once, when the singleton is created.
     */
    private IVipService vipService = RouterHelper.getService(IVipService.class);
    private IUnlock unlockService = RouterHelper.getService(IUnlock.class);
    /**
     * One-shot flag: when true, the next routeToTarget unlocks the target's type once and clears
     * the flag.
     */
    private boolean pendingUnlock = false;

    /**
     * Read once when the class loads; the same position is used for showAd, tryShowAd and
     * destroyAd.
     */
    private static int adPosition = AdConfig.getInstance().getNativeExpressId();

    private PhotoMaskNavigator() {
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet.
     */
    public static PhotoMaskNavigator getInstance() {
        if (instance == null) {
            synchronized (PhotoMaskNavigator.class) {
                if (instance == null) {
                    instance = new PhotoMaskNavigator();
                }
            }
        }
        return instance;
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PHOTO_PICK:
                if (resultCode == Activity.RESULT_OK) {
                    // An OK result without data, or without a uri_image, does nothing and keeps
                    // the transient unlocks.
                    if(data == null) return;
                    Uri imageUri = data.getParcelableExtra("uri_image");
                    if (imageUri == null) {
                        return;
                    };
                    ActivityResultFragment view = getHostView();
                    if (view != null) {
                        openPhotoEdit(view, imageUri);
                    }
                } else {
                    unlockService.removeTransient(2, 1, 5, 7, 8);
                }
                break;
            case PHOTO_EDIT:
                // Only result code 0 (Activity.RESULT_CANCELED) with error_bool true reopens the
                // picker, using the current preferAlbum and targetFunction.
                if (resultCode == 0) {
                    if (data != null && data.getBooleanExtra("error_bool", false)) {
                        ActivityResultFragment view = getHostView();
                        if (view != null) {
                            // 图片错误回到主页选择，重新选取图片
                            openPhotoPicker(view);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Must be called before navigate; the values are not checked, and an unknown target matches no
     * route.
     */
    public void setSourceAndTarget(int from, int target) {
        this.enterFrom = from;
        this.targetFunction = target;
    }

    /**
     * 页面跳转入口 for {@link #navigate(FragmentActivity, boolean, boolean)}
     * @param preferAlbum true-优先展示相册, false-优先展示相机
     */
    public void navigateFromFragment(Fragment fragment, boolean preferAlbum, boolean needAd) {
        // Does nothing when the fragment is not attached to an activity.
        FragmentActivity activity = fragment.getActivity();
        if(activity != null) {
            navigate(activity, preferAlbum, needAd);
        }
    }

    /**
     * 页面跳转入口
     * @param preferAlbum true-优先展示相册, false-优先展示相机
     */
    public void navigate(FragmentActivity activity, boolean preferAlbum, boolean showAd) {
        // Clicks that come too quickly are dropped before any state changes.
        if (!ClickDebounce.isClickAllowed()) {
            LogUtils.e("HomeToPhotoMask", "跳转: 跳转失败 (按键防抖)");
            return;
        }
        // Stored before either branch, so both direct routing and routing after an ad use it.
        this.preferAlbum = preferAlbum;
        boolean isVIP = vipService.isVip();
        // The dialog appears only when all four hold: the user is not VIP, the target's unlock
        // type is not unlocked, showAd is true, and needsPhotoInput is true. For example, target 5
        // fails needsPhotoInput and routes directly, even for a user who is not VIP.
        if (!isVIP && !unlockService.isUnlocked(mapTargetToUnlockType()) && showAd && needsPhotoInput()) {
            // Refuses while an earlier ad wait is still running, and shows the preparing toast.
            if (!checkAdNotPreparing(activity)) {
                LogUtils.e("HomeToPhotoMask", "跳转: 跳转失败 (广告防抖)");
                return;
            }
            LogUtils.i("HomeToPhotoMask", "跳转: 展示预解锁对话框");
            // Called on the ad position before the dialog opens, whatever the user chooses next.
            AdFacade.showAd(adPosition);

            // 展示预解锁对话框
            new AnimatedDialog.Builder()
                    .setType(mapTargetToUnlockType())
                    .setTitle(getDialogTitle(activity))
                    .setMessage(getDialogMessage(activity))
                    .setListener((dialog, view, which) -> {
                        // The positive button starts the ad attempt; any other view routes at
                        // once, and this branch does not set pendingUnlock.
                        if (view.getId() == R.id.dialog_positive) {
                            LogUtils.i("HomeToPhotoMask", "跳转: 开始展示广告");
                            tryShowVideoAd(activity);
                            EventReporter.reportMainFuncAd(1, mapSourceToType());
                        } else {
                            LogUtils.i("HomeToPhotoMask", "跳转: 不展示广告, 直接跳转");
                            routeToTarget(createMaskView(activity));
                            EventReporter.reportMainFuncAd(2, mapSourceToType());
                        }
                        // Dismissed after either choice.
                        dialog.dismiss();
                    })
                    .show(activity);
            // Reported as soon as the dialog is shown, before the user chooses.
            EventReporter.reportMainFuncAdFail(mapSourceToType());
        } else {
            LogUtils.i("HomeToPhotoMask", "跳转: 直接跳转");
            // 如果是Vip直接跳转
            routeToTarget(createMaskView(activity));
        }
    }

    /**
     * Lets other code arm the one-shot unlock for the next routing.
     */
    public void markPendingUnlock() {
        pendingUnlock = true;
    }

    /**
     * The pending unlock runs before the destination opens. Targets 1, 2, 6, 8 and 9 go to the
     * picker, while 4, 5 and 7 go through the router; any other target does nothing after the
     * unlock step.
     */
    private void routeToTarget(Fragment maskView) {
        runPendingUnlock();
        switch (targetFunction) {
            case 1:
            case 2:
            case 6:
            case 8:
            case 9:
                LogUtils.i("HomeToPhotoMask", "跳转: 跳转到图片选择器, 优先展示相册: " + preferAlbum);
                openPhotoPicker(maskView);
                break;
            case 4: {
                LogUtils.i("HomeToPhotoMask", "跳转: 跳转到抠图");
                RouterHelper.navigate("/figureedit", "/figureEditActivity");
                // 活动打点 抠图目的
                GuildManager.recordCampaign(3);
                break;
            }
            case 5: {
                LogUtils.i("HomeToPhotoMask", "跳转: 跳转到壁纸");
                Bundle bundle = new Bundle();
                bundle.putString("fragment_class", RecommendFragment.class.getName());
                Context ctx = maskView.getContext();
                if(ctx != null){
                    // getString needs an attached fragment, so the title extra is left out when
                    // there is no context.
                    bundle.putString("title", maskView.getString(R.string.function_wallpaper));
                }
                RouterHelper.navigate("/main", "/containerActivity", bundle);
                // 活动打点 壁纸目的
                GuildManager.recordCampaign(4);
                break;
            }
            case 7: {
                LogUtils.i("HomeToPhotoMask", "跳转: 跳转到来电秀");
                RouterHelper.navigate("/smallvideo", "/smallvideoMain");
                // 活动打点 来电秀目的
                GuildManager.recordCampaign(6);
                break;
            }
        }
    }

    /**
     * Returns when the fragment is detached, and returns again for any target other than 1, 2, 6,
     * 8 or 9 before launching. Any exception during setup or launch shows the gallery-failure
     * toast.
     */
    private void openPhotoPicker(Fragment fragment) {
        Context context = fragment.getContext();
        if (context == null) {
            return;
        }
        try {
            Postcard pc = RouterHelper.buildPostcard("/photopick",
                    preferAlbum ? "/photopickAlbum"
                            : "/photopickCamera");
            Resources res = context.getResources();

            switch (targetFunction) {
                case 1:
                    pc.withString("photopick_title", res.getString(R.string.pick_title_filter_photo));
                    pc.withBoolean("photopick_crop_enable", true);
                    pc.withBoolean("photopick_scan_enable", true);
                    break;
                case 2:
                    pc.withString("photopick_title", res.getString(R.string.pick_title_old_photo));
                    pc.withBoolean("photopick_crop_enable", true);
                    pc.withBoolean("photopick_scan_enable", true);
                    break;
                case 6:
                    pc.withString("photopick_title", res.getString(R.string.pick_title_child_photo));
                    pc.withBoolean("photopick_crop_enable", true);
                    pc.withBoolean("photopick_scan_enable", true);
                    break;
                case 8:
                    pc.withString("photopick_title", res.getString(R.string.pick_title_hair_change));
                    pc.withBoolean("photopick_crop_enable", true);
                    pc.withBoolean("photopick_scan_enable", true);
                    break;
                case 9:
                    pc.withString("photopick_title", res.getString(R.string.pick_title_gender_change));
                    pc.withBoolean("photopick_crop_enable", true);
                    pc.withBoolean("photopick_scan_enable", true);
                    break;
                default:
                    return;
            }

            // Fills in the destination class and extras, which are needed before getDestination
            // and getExtras are read.
            LogisticsCenter.completion(pc);
            // Intent传递Bundle
            Intent intent = new Intent(context, pc.getDestination());
            intent.putExtras(pc.getExtras());
            // Started from the fragment, so the result comes back to onResult under PHOTO_PICK.
            fragment.startActivityForResult(intent, PHOTO_PICK);
            // Records the campaign with the unlock type, for example 5 for target 6.
            GuildManager.recordCampaign(mapTargetToUnlockType());
        } catch (Exception e) {
            e.printStackTrace();
            if(context != null) {
                ToastUtils.showToast(context, R.string.go_to_system_gallery_fail);
            }
        }
    }

    /**
     * The mask fragment is created first, so the handler messages can carry a weak reference to
     * it. tryShowAd returning false begins a wait; the callback then routes through MSG_AD_LOADED
     * or retries on failure.
     */
    private void tryShowVideoAd(FragmentActivity activity) {
        ActivityResultFragment mask = createMaskView(activity);
        boolean result = AdFacade.tryShowAd(activity, adPosition, new AdRequestResult.AdRequestCallback() {
            @Override
            public void onAdFailed(AdRequestResult requestResult, int error) {
                // On a failure during a wait, the flag is cleared and the timeout cancelled, then
                // the ad is destroyed and tried once more with this callback; a second failure
                // finds the flag cleared and does nothing.
                if (adLoading.compareAndSet(true, false)) {
                    handler.removeMessages(MSG_WARN_AD);
                    AdFacade.destroyAd(adPosition);
                    AdFacade.tryShowAd(activity, adPosition, this);
                }
            }

            @Override
            public void onAdLoaded(AdRequestResult requestResult, AdInfo info) {
                // Clears the wait, arms the one-shot unlock and posts the routing to the main
                // thread, passing the mask weakly.
                adLoading.set(false);
                handler.removeMessages(MSG_WARN_AD);
                pendingUnlock = true;
                Message message = Message.obtain(handler, MSG_AD_LOADED);
                message.obj = new WeakReference<>(mask);
                handler.sendMessage(message);
                // report AD success
                EventReporter.reportMainFuncAdSuccess(mapSourceToType());
            }
        });
        // Only when the ad did not show at once and no wait is running: any pending unlock is
        // disarmed, then a 3000 ms timeout is scheduled.
        if (!result && adLoading.compareAndSet(false, true)) {
            pendingUnlock = false;
            Message message = Message.obtain(handler, MSG_WARN_AD);
            message.obj = new WeakReference<>(mask);
            handler.sendMessageDelayed(message, 3000L);
            Toast.makeText(activity, R.string.video_ad_preparing, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Targets that can go through the ad gate: 1, 2, 4, 6, 8 and 9; targets 5 and 7 route without
     * it.
     */
    private boolean needsPhotoInput() {
        return targetFunction == 1
                || targetFunction == 2
                || targetFunction == 4
                || targetFunction == 6
                || targetFunction == 8
                || targetFunction == 9;
    }

    /**
     * The editor gets the image URI, enter_from and auto_enter_to; exceptions are only printed.
     */
    private void openPhotoEdit(ActivityResultFragment view, Uri imageUri) {
        try {
            Postcard postcard = RouterHelper.buildPostcard("/photoedit",
                    "/photoEditActivity");
            postcard.withParcelable("uri_image", imageUri);
            postcard.withInt("enter_from", enterFrom);
            postcard.withInt("auto_enter_to", targetFunction);
            startEditor(view, postcard);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Started for PHOTO_EDIT on the host fragment, so an editor error comes back to onResult.
     */
    private void startEditor(ActivityResultFragment view, Postcard postcard) {
        LogisticsCenter.completion(postcard);
        Context context = view.getContext();
        Intent intent = new Intent(context, postcard.getDestination());
        intent.putExtras(postcard.getExtras());
        view.startActivityForResult(intent, PHOTO_EDIT);
    }

    /**
     * Each call obtains the activity's result fragment, makes this singleton its listener and
     * replaces hostRef, so onResult uses the latest one.
     */
    private ActivityResultFragment createMaskView(FragmentActivity activity) {
        ActivityResultFragment mask = ActivityResultFragment.obtain(activity);
        mask.setListener(this);
        hostRef = new WeakReference<>(mask);
        return mask;
    }

    /**
     * Clears a reference whose fragment is gone, so later calls skip get().
     */
    private ActivityResultFragment getHostView() {
        if (hostRef != null) {
            ActivityResultFragment view = hostRef.get();
            if (view != null) {
                return view;
            }
            hostRef.clear();
            hostRef = null;
        }
        return null;
    }

    /**
     * Runs on the main looper. It ignores a message unless its payload is a weak reference to a
     * live fragment that still has a context.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (!(msg.obj instanceof WeakReference<?>)) return;
            if (!(((WeakReference<?>)msg.obj).get() instanceof Fragment)) return;

            Fragment fragment = ((Fragment)((WeakReference<?>)msg.obj).get());
            Context context = fragment.getContext();
            if(context == null){
                return;
            }
            switch (msg.what) {
                case MSG_AD_LOADED:
                    LogUtils.i("HomeToPhotoMask", "跳转: 广告播放成功");
                    routeAfterAd(fragment);
                    break;
                case MSG_WARN_AD:
                    // Loses to onAdLoaded, onError or a second timeout once the flag is already
                    // cleared, so routing happens at most once per wait.
                    if (!adLoading.compareAndSet(true, false)) return;
                    // A timed-out wait still routes, so a slow ad does not block navigation;
                    // pendingUnlock was cleared when the wait began, so normally no unlock is
                    // given.
                    AdFacade.destroyAd(adPosition);
                    Toast.makeText(context, R.string.video_ad_prepare_failed, Toast.LENGTH_SHORT).show();
                    LogUtils.e("HomeToPhotoMask", "跳转: 广告播放失败, 等待超时");
                    routeAfterAd(fragment);
                    break;
            }
        }
    };

    /**
     * True from the moment an ad fails to show at once until the first of load, failure or
     * timeout; compareAndSet on it decides which of those acts.
     */
    private AtomicBoolean adLoading = new AtomicBoolean(false);

    private void routeAfterAd(Fragment mask) {
        routeToTarget(mask);
    }

    /**
     * One-shot: the flag is cleared first and then checked against the same targets as
     * needsPhotoInput. For example, target 9 unlocks type 8 with a second argument of 1.
     */
    private void runPendingUnlock() {
        if (pendingUnlock) {
            pendingUnlock = false;
            if (targetFunction == 1
                    || targetFunction == 2
                    || targetFunction == 4
                    || targetFunction == 6
                    || targetFunction == 8
                    || targetFunction == 9) {
                int unlockType = mapTargetToUnlockType();
                LogUtils.i("HomeToPhotoMask", "执行预解锁: " + LabelLookup.labelFor(unlockType));
                unlockService.unlock(unlockType, 1);
            }
        }
    }

    /**
     * Returns false and shows a toast while a wait runs; a null context returns true even during a
     * wait.
     */
    private boolean checkAdNotPreparing(Context context) {
        if (adLoading.get() && context != null) {
            Toast.makeText(context, R.string.video_ad_preparing, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Handler message kinds: MSG_AD_LOADED means the ad loaded, and MSG_WARN_AD is the wait
     * timeout.
     */
    private static final int MSG_AD_LOADED = 1;
    private static final int MSG_WARN_AD = 2;

    /**
     * Request codes that onResult uses to tell the picker's result from the editor's.
     */
    private static final int PHOTO_PICK = 679;
    private static final int PHOTO_EDIT = 680;


    /**
     * Maps a target to its unlock type, for example target 1 to 2 and target 2 to 1; any other
     * target gives -1.
     */
    private int mapTargetToUnlockType(){
        switch (targetFunction){
            case 1: return 2;
            case 2: return 1;
            case 4: return 3;
            case 8: return 7;
            case 5: return 4;
            case 6: return 5;
            case 7: return 6;
            case 9: return 8;
            default: return -1;
        }
    }

    /**
     * Targets 1, 2, 6 and 8 share one message and target 9 has its own; every other target,
     * including 4, gets an empty string.
     */
    private String getDialogMessage(Context context){
        switch (targetFunction){
            case 1:
            case 8:
            case 2:
            case 6:
                return context.getString(R.string.video_ad_unlock_special_award);
            case 9:
                return context.getString(R.string.video_ad_unlock_special_award_all);
            default:
                return "";
        }
    }

    /**
     * Each of the six needsPhotoInput targets has a title here; any other target returns null.
     */
    private String getDialogTitle(Context context){
        switch (targetFunction){
            case 1:{
                return context.getString(R.string.dialog_title_filter);
            }
            case 8: {
                return context.getString(R.string.dialog_title_hair_change);
            }
            case 2: {
                return context.getString(R.string.dialog_title_old);
            }
            case 6: {
                return context.getString(R.string.dialog_title_child);
            }
            case 4: {
                return context.getString(R.string.dialog_title_figure);
            }
            case 9: {
                return context.getString(R.string.dialog_title_gender_change);
            }
            default: return null;
        }
    }

    /**
     * Maps a source to the type used in ad reports; unlisted sources, such as 5 and 8, give -1.
     */
    private int mapSourceToType(){
        switch (enterFrom){
            case 1: return 2;
            case 2: return 1;
            case 3: return 6;
            case 4: return 5;
            case 6: return 7;
            case 7: return 8;
            default: return -1;
        }
    }


}
