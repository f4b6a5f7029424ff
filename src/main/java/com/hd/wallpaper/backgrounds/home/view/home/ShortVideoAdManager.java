/*
 * Manages a single short-video content page and inserts separately loaded ads into it as extra
 * feed items. loadContentPage creates the page, starts the first ad request and registers
 * listeners. Each ad that arrives through adLoadCallback is turned into a view and added
 * getSubCountInPage times. Entering a position congruent to 2 modulo adInterval requests another
 * ad, while resumes at other positions bump a daily counter in preferences that is reported as an
 * event. The listeners share the context stored by loadContentPage and the prefs field set in
 * onLoadStart.
 */
package com.hd.wallpaper.backgrounds.home.view.home;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.calnenor.ad.commerce.ab.AdConfig;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.cs.bd.ad.params.AdSet;
import com.cs.bd.ad.sdk.TouTiaoAdCfg;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;
import com.torvetec.module.common.AnimationHelper;
import com.torvetec.module.common.ad.AdLoadListener;
import com.torvetec.module.common.ad.AdLoadService;
import com.torvetec.module.common.ad.AdRequestBuilder;
import com.torvetec.module.common.ad.Destroyable;
import com.torvetec.module.common.ad.type.view.AdView;
import com.torvetec.module.common.stats.EventReporter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ShortVideoAdManager {

    /**
     * Period of feed positions: a position with position % 5 == 2 (2, 7, 12, ...) requests a new
     * ad and is left out of the resume count.
     */
    private final int adInterval = 5;

    private Context context;
    private AnimationHelper prefs;
    private KsContentPage contentPage;
    /**
     * Dates in yyyyMMdd form; savedDate is the last day the resume counter was reset.
     */
    private String savedDate;
    private String today;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile ShortVideoAdManager instance;

    public static ShortVideoAdManager getInstance() {
        if (instance == null) {
            synchronized (ShortVideoAdManager.class) {
                if (instance == null) {
                    instance = new ShortVideoAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Has to run before any other method, since contentPage is created here. The ad callback and
     * onLoadStart read the context field stored at the end, not this parameter.
     */
    public Fragment loadContentPage(Context context) {
        KsScene scene = new KsScene.Builder(Long.parseLong("5380000061")).build();
        contentPage = KsAdSDK.getLoadManager().loadContentPage(scene);
        contentPage.setAddSubEnable(true);
        loadThirdPartyAd(context);
        bindPageListeners();
        Fragment fragment = contentPage.getFragment();
        this.context = context;
        return fragment;
    }

    private void insertAdItems(View adItem) {
        // The page reports how many extra items it accepts, and one wrapper is added per slot, all
        // sharing the same ad view; a count of 3 adds three items around one view.
        int count = contentPage.getSubCountInPage();
        List<KsContentPage.SubShowItem> adItems = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            adItems.add(new ShortVideoItem(adItem));
        }
        Log.d("HomeShortVideo", "插入广告" + count + "条");
        contentPage.addSubItem(adItems);
    }

    private class ShortVideoItem extends KsContentPage.SubShowItem {

        private View view;

        ShortVideoItem(View view) {
            this.view = view;
        }

        @Override
        public View instantiateItem() {
            // A view can have only one parent, so the shared ad view is removed from whichever
            // item held it before it is returned.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }

        @Override
        public void onPageVisibleChange(boolean isVisiable) {
            Log.d("HomeShortVideo", "onPageVisibleChange isVisiable:" + isVisiable + ", this:" + hashCode());
        }

        @Override
        public void onPageCreate() {
            super.onPageCreate();
            Log.d("HomeShortVideo", "onPageCreate:" + hashCode());
        }

        @Override
        public void onPageResume() {
            Log.d("HomeShortVideo", "onPageResume:" + hashCode());
        }

        @Override
        public void onPagePause() {
            Log.d("HomeShortVideo", "onPagePause:" + hashCode());
        }

        @Override
        public void onPageDestroy() {
            Log.d("HomeShortVideo", "onPageDestroy:" + hashCode());
        }

        @Override
        public int getItemViewType() {
            return 5;
        }

    }

    private void bindPageListeners() {
        // 添加视频页面生命周期监听
        contentPage.addPageLoadListener(new KsContentPage.OnPageLoadListener() {
            @Override
            public void onLoadStart(KsContentPage page, int p1) {
                long current = System.currentTimeMillis();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                // On the first load start of a new day, the stored date is updated and the resume
                // counter is reset to 0. prefs is also assigned here, so onPageResume depends on a
                // load having started first.
                today = dateFormat.format(current);
                prefs = AnimationHelper.getInstance(context);
                savedDate = prefs.getString("ks_show_open_time", "");
                if (!savedDate.equals(today)) {
                    prefs.putString("ks_show_open_time", today);
                    prefs.putInt("ks_resume_count", 0);
                }
                Log.i("HomeShortVideo", "开始加载视频: " + page.toString() + " i: " + p1);
            }

            @Override
            public void onLoadFinish(KsContentPage page, int p1) {
                Log.i("HomeShortVideo", "视频加载结束: " + p1);
            }

            @Override
            public void onLoadError(KsContentPage page) {
                Log.i("HomeShortVideo", "视频加载失败：" + page.toString());
            }
        });

        contentPage.setPageListener(new KsContentPage.PageListener() {
            @Override
            public void onPageEnter(KsContentPage.ContentItem contentItem) {
                Log.e("HomeShortVideo", "position: " + contentItem.position + "页面Enter");
                // Positions 2, 7, 12 and so on request a fresh ad, which becomes more inserted
                // items once it loads.
                if (contentItem.position % adInterval == 2) {
                    loadThirdPartyAd(context);
                }
            }

            @Override
            public void onPagePause(KsContentPage.ContentItem contentItem) {
                Log.e("HomeShortVideo", "position: " + contentItem.position + "页面Pause");
            }

            @Override
            public void onPageResume(KsContentPage.ContentItem contentItem) {
                Log.e("HomeShortVideo", "position: " + contentItem.position + "页面Resume");
                // Resumes at those same ad-trigger positions are not counted. Resuming position 4,
                // for example, raises ks_resume_count by one and reports the new value.
                boolean isShow3rdAd = contentItem.position % adInterval == 2;
                if (!isShow3rdAd) {
                    prefs.putInt("ks_resume_count", prefs.getInt("ks_resume_count", 0) + 1);
                    EventReporter.reportEvent("ksvideo_times_f000", prefs.getInt("ks_resume_count", 0));
                }
            }

            @Override
            public void onPageLeave(KsContentPage.ContentItem contentItem) {
                Log.e("HomeShortVideo", "position: " + contentItem.position + "页面Leave");
            }
        });

        // 添加视频播放生命周期监听
        contentPage.setVideoListener(new KsContentPage.VideoListener() {
            @Override
            public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {
                Log.e("HomeShortVideo", "position: " + contentItem.position + "视频PlayStart");
            }

            @Override
            public void onVideoPlayPaused(KsContentPage.ContentItem contentItem) {
                Log.e("HomeShortVideo", "position: " + contentItem.position + "视频PlayPaused");
            }

            @Override
            public void onVideoPlayResume(KsContentPage.ContentItem contentItem) {
                Log.e("HomeShortVideo", "position: " + contentItem.position + "视频PlayResume");
            }

            @Override
            public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {
                Log.e("HomeShortVideo", "position: " + contentItem.position + "视频PlayCompleted");
            }

            @Override
            public void onVideoPlayError(KsContentPage.ContentItem contentItem, int p1, int p2) {
                Log.e("HomeShortVideo", "position: " + contentItem.position + "视频PlayError");
            }
        });
    }

    /**
     * Builds a request for the configured cp id with 1080x1920 image and express sizes, deep links
     * and draw express ads, limited to the two listed ad types. It hands the request to
     * AdLoadService with adLoadCallback and is called from loadContentPage and from onPageEnter.
     */
    public void loadThirdPartyAd(Context context) {
        AdRequestBuilder adBuilder = new AdRequestBuilder(AdConfig.getInstance().getCpId());
        AdSlot slot = new AdSlot.Builder()
                .setImageAcceptedSize(1080, 1920)
                .setExpressViewAcceptedSize(1080, 1920)
                .setNativeAdType(9)
                .setSupportDeepLink(true)
                .build();
        TouTiaoAdCfg ttCfg = new TouTiaoAdCfg(slot);
        ttCfg.setUseDrawAdExpress(true);
        AdSet adTypeSet = new AdSet.Builder()
                .add(new AdSet.AdType(64, 11))
                .add(new AdSet.AdType(69, 11))
                .build();
        adBuilder.supportAdTypeArray(adTypeSet)
                .touTiaoAdCfg(ttCfg);
        Log.i("HomeShortVideo", "开始加载快手第三方广告");
        AdLoadService.DEFAULT.loadAd(context, adBuilder, adLoadCallback);
    }

    /**
     * Failures only log. On success, only the first ad is used: it is rendered with the stored
     * context and spread through the page by insertAdItems. The list is expected to be non-empty
     * and its first element an AdView.
     */
    private final AdLoadListener adLoadCallback = new AdLoadListener() {
        @Override
        public void onFail(int errorCode) {
            Log.w("HomeShortVideo", "第三方加载失败：" + errorCode);
        }

        @Override
        public void onLoaded(List<? extends Destroyable> ads) {
            Destroyable ad = ads.get(0);
            Log.i("HomeShortVideo", "开屏广告加载成功并展示");
            View view = ((AdView) ad).createView(context);
            insertAdItems(view);
        }
    };

}
