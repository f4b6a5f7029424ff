/*
 * Extends the retrying requester so that a loaded ad becomes a single view, built by the first
 * matching factory and then cached. It also forwards refresh, resume and pause to the callback
 * that delivered the ad. The AdInfo from getAdInfo carries the ad object in ad and its delivering
 * callback in opt, and this class casts opt to AdViewCallback. bindLifecycle lets a lifecycle
 * owner drive resume, pause and destroy without manual calls.
 */
package com.calnenor.ad.commerce.view;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnenor.ad.commerce.requester.RetryAdRequester;
import com.cs.bd.commerce.util.LogUtils;

import flow.frame.ad.requester.AdInfo;
import flow.frame.lib.Env;

/**
 * 广告View加载器
 */
public class AdViewLoader extends RetryAdRequester {

    /**
     * Once set, makeAdView returns this view without consulting any factory again; nothing in this
     * class clears it.
     */
    private View adView;
    private AdViewFactory adMaker;
    private LifecycleObserver mLifecycleObserver;

    public AdViewLoader(String flag, Context context, Env frameInfoStorage,
                        int timeout, AdViewCallback... adCallback) {
        super(flag, context, frameInfoStorage, timeout, adCallback);
    }

    public AdViewFactory getAdMaker() {
        return adMaker;
    }

    /**
     * 创建AdView
     *
     * @param adContainer 广告展示地的容器
     * @param bizObj      业务参数对象，传输给AdViewFactory#createAdView的bizObj参数，供外层业务判断
     * @param adMakers    广告View生成类
     */
    public View makeAdView(ViewGroup adContainer, Object bizObj,
                           AdViewFactory... adMakers) {
        AdInfo result = getAdInfo();
        // With no loaded ad and no cached view, the method returns null, and a later call can try
        // again.
        if (adView == null && result != null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            AdViewFactory adMaker = null;
            View tempAdView = null;
            for (AdViewFactory temp : adMakers) {
                // Compares by identity: a factory whose callback is cbA is skipped for an ad that
                // cbB delivered, even if canHandle would accept it.
                if (temp.getFactoryCallback() != result.opt || !temp.canHandle(result.ad)) {
                    continue;
                }
                // A factory that throws is logged and skipped. tempAdView is still null at that
                // point, because a non-null view breaks out of the loop.
                try {
                    tempAdView = temp.createAdView(inflater, adContainer, mContext, result.ad, this, bizObj);
                    if (tempAdView == null) {
                        LogUtils.d(tag, "makeAdView: " + temp + "能够处理" + result.ad + "但是却返回了空的广告视图，判定为异常");
                        continue;
                    }
                    adMaker = temp;
                    LogUtils.d(tag, "makeAdView: AdView made, maker is ", temp.getClass().getSimpleName());
                    break;
                } catch (Throwable t) {
                    LogUtils.d(tag, "makeAdView: 加载广告视图时发生异常：" + t, t);
                }
            }

            // Both fields are set together only when some factory produced a view, so adMaker
            // always matches the cached adView.
            if (tempAdView != null) {
                adView = tempAdView;
                this.adMaker = adMaker;
            } else {
                LogUtils.d(tag, "makeAdView: 广告加载结束后无法正常实例化视图，判定为加载失败");
            }
        }
        return adView;
    }

    @Override
    public void onAdLoaded(AdInfo result) {
        super.onAdLoaded(result);

        // Resets the refresh state on every load. At this point adView may still be null, because
        // views are built later through makeAdView.
        setRefresh(false);
    }

    /**
     * 设置当前Ad刷新状态
     */
    public void setRefresh(boolean refresh) {
        AdInfo result = getAdInfo();
        if (result != null) {
            Object adObj = result.ad;
            AdViewCallback adCallback = (AdViewCallback) result.opt;
            // Exceptions thrown by the callback are caught and logged, so a failing refresh hook
            // does not stop the load flow.
            try {
                adCallback.setRefresh(adObj, adView, refresh);
            } catch (Throwable t) {
                LogUtils.d(tag, "setRefresh: 设置刷新时发生异常：", t);
            }
            LogUtils.v(tag, "setRefresh: 设置" + adObj + "刷新状态为:" + refresh);
        }
    }

    /**
     * 在Activity#onResume时调用
     */
    public void resumeAdView() {
        AdInfo result = getAdInfo();
        if (result != null) {
            // No try block here, unlike setRefresh, so an exception from the callback reaches the
            // caller, for example the lifecycle dispatch.
            AdViewCallback adCallback = (AdViewCallback) result.opt;
            adCallback.onViewResume(result.ad);
        }
    }

    /**
     * 在Activity#onPause时调用
     */
    public void pauseAdView() {
        AdInfo result = getAdInfo();
        if (result != null) {
            AdViewCallback adCallback = (AdViewCallback) result.opt;
            adCallback.onViewPause(result.ad);
        }
    }

    /**
     * Creates the observer lazily and keeps it, so every owner passed to bindLifecycle receives
     * the same instance.
     */
    private LifecycleObserver getLifecycleObserver() {
        LifecycleObserver lifecycleObserver = mLifecycleObserver;
        if (lifecycleObserver == null) {
            lifecycleObserver = new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                public void onResume() {
                    resumeAdView();
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                public void onPause() {
                    pauseAdView();
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    // The owner's destroy event tears down the requester through the inherited
                    // destroy.
                    destroy();
                }
            };
            mLifecycleObserver = lifecycleObserver;
        }
        return lifecycleObserver;
    }

    /**
     * Once bound, resume and pause events from the owner reach the ad's callback with no further
     * calls from the host.
     */
    public void bindLifecycle(LifecycleOwner lifecycleOwner) {
        Lifecycle lifecycle = lifecycleOwner.getLifecycle();
        lifecycle.addObserver(getLifecycleObserver());
    }

}
