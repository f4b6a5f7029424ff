package com.torvetec.module.smallvideo.detail;

import android.arch.lifecycle.LiveData;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.calnenor.ad.commerce.AdFacade;
import com.calnenor.ad.commerce.ab.AdConfig;
import com.torvetec.module.common.base.model.bean.ContentInfoBean;
import com.torvetec.module.common.constants.CommonConstants;
import com.torvetec.module.common.download.DownloadItem;
import com.torvetec.module.common.download.DownloadRegistry;
import com.torvetec.module.common.router.RouterHelper;
import com.torvetec.module.common.router.vip.IVipService;
import com.torvetec.module.common.util.FileNameHasher;
import com.torvetec.module.framework.base.presenter.AbstractPresenter;
import com.torvetec.module.incall.CallInfoManager;
import com.torvetec.module.incall.helper.DialerHelper;
import com.torvetec.module.incall.helper.MediaExporter;
import com.torvetec.module.incall.helper.RingtoneHelper;
import com.torvetec.module.smallvideo.SmallVideoStore;

import flow.frame.ad.requester.AdRequestResult;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Presenter of the call-show pager: the shared video list and its paging, likes, the first-use
 * guide, the unlock ad and setting a video as the call show.
 */
public class SmallVideoPresenter extends AbstractPresenter<SmallVideoActivity> {

    private static final String PREFS = "small_video";
    private static final String KEY_LIKES = "likes";
    private static final String KEY_GUIDE_SHOWN = "guide_shown";

    private final SmallVideoStore store;
    private final SharedPreferences prefs;
    private final int rewardAdId = AdConfig.getInstance().getRewardVideoId();

    public SmallVideoPresenter(SmallVideoActivity view) {
        super(view);
        store = SmallVideoStore.getInstance(getContext());
        prefs = getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public void onCreate() {
        if (store.getItems().isEmpty()) {
            store.loadMore();
        }
    }

    @Override
    public void onDestroy() {
        AdFacade.destroyAd(rewardAdId);
    }

    public LiveData<Integer> getLoadState() {
        return store.getLoadState();
    }

    public LiveData<List<ContentInfoBean>> getContents() {
        return store.getContents();
    }

    public void retry() {
        store.loadMore();
    }

    public void onNetworkFailed() {
        store.reportNetworkFailed();
    }

    /**
     * Runs showGuide once, the first time the pager is shown.
     */
    public void setCallback(Runnable showGuide) {
        if (!prefs.getBoolean(KEY_GUIDE_SHOWN, false)) {
            prefs.edit().putBoolean(KEY_GUIDE_SHOWN, true).apply();
            showGuide.run();
        }
    }

    /**
     * Caches the video of the page after index; near the end of the list, loads the next page.
     */
    public void preload(int index) {
        List<ContentInfoBean> items = store.getItems();
        if (index + 1 < items.size()) {
            getPlayableUrl(items.get(index + 1).getVideoUrl(), true);
        }
        if (index >= items.size() - 2) {
            store.loadMore();
        }
    }

    public void like(ContentInfoBean content) {
        Set<String> likes = new HashSet<>(prefs.getStringSet(KEY_LIKES, new HashSet<>()));
        String id = String.valueOf(content.getMapid());
        if (!likes.remove(id)) {
            likes.add(id);
        }
        prefs.edit().putStringSet(KEY_LIKES, likes).apply();
    }

    public boolean isLiked(ContentInfoBean content) {
        return prefs.getStringSet(KEY_LIKES, new HashSet<>()).contains(String.valueOf(content.getMapid()));
    }

    public boolean isSetAsCallShow(ContentInfoBean content) {
        CallInfoManager.CallInfo info = CallInfoManager.getInstance(getContext()).getCallInfo();
        return info != null && String.valueOf(content.getMapid()).equals(info.id);
    }

    /**
     * VIP users are unlocked at once; others watch the reward video: onAdShown when it shows,
     * onUnlocked when it closes.
     */
    public void requestUnlock(Runnable onAdShown, Runnable onUnlocked) {
        IVipService vipService = RouterHelper.getService(IVipService.class);
        if (vipService != null && vipService.isVip()) {
            onAdShown.run();
            onUnlocked.run();
            return;
        }
        boolean shown = AdFacade.tryShowAd(view, rewardAdId, new AdRequestResult.AdRequestCallback() {
            @Override
            public void onAdClosed(AdRequestResult result) {
                AdFacade.destroyAd(rewardAdId);
                if (view != null) {
                    onUnlocked.run();
                }
            }
        });
        if (shown) {
            onAdShown.run();
        }
    }

    /**
     * @return 0 set, 1 not the default dialer, 2 video still downloading, 3 copying to the media
     * store failed, 4 setting the ringtone failed
     */
    public int setAsCallShow(ContentInfoBean content) {
        Context context = getContext();
        if (!DialerHelper.isDefaultDialer(context)) {
            return 1;
        }
        String videoUrl = content.getVideoUrl();
        String path = getPlayableUrl(videoUrl, true);
        if (TextUtils.isEmpty(path) || path.equals(videoUrl)) {
            return 2;
        }
        Uri uri = MediaExporter.copyVideoToMediaStore(context, path, "callshow_" + content.getMapid() + ".mp4");
        if (uri == null) {
            return 3;
        }
        if (!RingtoneHelper.setRingtone(context, uri)) {
            return 4;
        }
        CallInfoManager.CallInfo info = new CallInfoManager.CallInfo();
        info.id = String.valueOf(content.getMapid());
        info.videoUrl = path;
        info.imageUrl = content.getDpreview();
        CallInfoManager.getInstance(context).saveCallInfo(info);
        return 0;
    }

    /**
     * The cached file of videoUrl once it is fully downloaded, else videoUrl itself; with
     * cache, a missing file starts downloading.
     */
    public String getPlayableUrl(String videoUrl, boolean cache) {
        if (TextUtils.isEmpty(videoUrl)) {
            return videoUrl;
        }
        String path = CommonConstants.smallVideoDir + File.separator + FileNameHasher.hash(videoUrl);
        DownloadItem task = DownloadRegistry.findTaskByUrl(videoUrl);
        boolean downloading = task != null && task.isDownloading();
        if (new File(path).isFile() && !downloading) {
            return path;
        }
        if (cache && !downloading) {
            DownloadRegistry.startDownload(getContext(), videoUrl, path);
        }
        return videoUrl;
    }

    /**
     * Ad pages have no ad source; the request stays unanswered.
     */
    public void loadAd(AdRequest request) {
    }
}
