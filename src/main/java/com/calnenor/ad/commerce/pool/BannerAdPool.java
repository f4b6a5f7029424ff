/*
 * Places banner ads into a caller's container: attachWithParams registers a one-shot listener when
 * the pool already has an ad, otherwise it remembers the owner, container and params so onAdLoaded
 * can retry the attach. The listener inflates the ad view, optionally wraps it in a frame, adds it
 * to the container and slides it in. A lifecycle observer releases the whole pool when the owner
 * is destroyed, and destroyCurrent tears down the ad held by the previous listener before each new
 * attach or release.
 */
package com.calnenor.ad.commerce.pool;

import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.calnenor.ad.R;
import com.calnenor.ad.commerce.view.AdViewCallback;
import com.calnenor.ad.commerce.view.AdViewFactory;
import com.calnenor.ad.commerce.view.AdViewLoader;
import com.cs.bd.commerce.util.LogUtils;

import java.lang.ref.WeakReference;

import flow.frame.ad.RequesterPool;

public class BannerAdPool extends AbstractAdPool{

    private static SparseArray<BannerAdPool> instances = new SparseArray<>();
    /**
     * At most one listener is kept; destroyCurrent clears it before a new one replaces it.
     */
    private BannerLoadListener currentListener;
    private WeakReference<ViewGroup> container;
    private WeakReference<LifecycleOwner> lifecycleOwner; //延迟加载, 保存容器, 等待广告
    /**
     * Saved alongside the weak references for a deferred attach.
     */
    private ViewGroup.LayoutParams layoutParams;
    /**
     * One observer per pool, created in the constructor and added to every owner passed to
     * attachWithParams.
     */
    private LifecycleObserver observer;
    private AdViewFactory[] viewTemplates;
    private AdViewCallback[] modules;

    @Override
    protected AdViewCallback[] getModules() {
        return modules;
    }

    /**
     * The observer captures this pool, so an owner's ON_DESTROY releases it.
     */
    BannerAdPool() {
        observer = new BannerPoolObserver(this);
    }


    /**
     * Pending attach state is cleared first so a late onAdLoaded cannot re-attach to a released
     * pool.
     */
    @Override
    public void release() {
        lifecycleOwner = null;
        container = null;
        layoutParams = null;
        // 销毁当前注册的监听器
        destroyCurrent();
        // 销毁ad pool
        super.release();
    }

    @Override
    public void onAdLoaded(AdViewLoader ad) {
        super.onAdLoaded(ad);
        //其他广告位的界面已移除,重置状态
        if (lifecycleOwner != null && container != null ) {
            LifecycleOwner owner;
            ViewGroup container;
            // If either weak reference has been collected, the pending attach is dropped rather
            // than retried.
            if ( (owner = lifecycleOwner.get()) == null
                    || (container = BannerAdPool.this.container.get()) == null) {
                lifecycleOwner = null;
                BannerAdPool.this.container = null;
            } else if (layoutParams == null) {
                attach(owner, container);
            } else {
                attachWithParams(owner, container, layoutParams);
            }
        }
    }

    public boolean attach(LifecycleOwner owner, ViewGroup container) {
        // -1 is MATCH_PARENT, so the default fills the container in both directions.
        return this.attachWithParams(owner, container, new ViewGroup.LayoutParams(-1, -1));
    }


    /**
     * Returns true when a listener was registered on an already loaded pool, false when the
     * targets were only saved for onAdLoaded.
     */
    public boolean attachWithParams(LifecycleOwner owner, ViewGroup container, ViewGroup.LayoutParams params) {
        // The previous listener's ad is destroyed before the new attach.
        destroyCurrent();
        owner.getLifecycle().addObserver(this.observer);
        if (this.pool.isLoaded()) {
            currentListener = new BannerLoadListener(owner, container, params, this.viewTemplates);
            addListener(currentListener);
            return true;
        } else {
            this.lifecycleOwner = new WeakReference<>(owner);
            this.container = new WeakReference<>(container);
            this.layoutParams = params;
            return false;
        }
    }

    private void destroyCurrent() {
        if (this.currentListener != null) {
            this.currentListener.destroy();
            this.currentListener = null;
        }
    }

    /**
     * Holds strong references to the owner, container, params and templates only until the first
     * available ad, then drops them.
     */
    private static class BannerLoadListener implements RequesterPool.Listener<AdViewLoader> {

        /**
         * Weak, so destroy only affects the ad while it is still reachable.
         */
        private WeakReference<AdViewLoader> adRef;
        private AdViewFactory[] viewTemplates;
        private ViewGroup container;
        private ViewGroup.LayoutParams layoutParams;
        private LifecycleOwner owner;

        BannerLoadListener(LifecycleOwner owner, ViewGroup container, ViewGroup.LayoutParams layoutParams, AdViewFactory[] viewTemplates) {
            this.owner = owner;
            this.container = container;
            this.layoutParams = layoutParams;
            this.viewTemplates = viewTemplates;
        }

        @Override
        public boolean onAdAvailable(AdViewLoader ad, boolean[] destroyAfter) {
            View adView = ad.makeAdView(this.container, "", this.viewTemplates);
            AdViewFactory factory = ad.getAdMaker();
            if (adView != null && factory != null) {
                // Auto-refresh views are wrapped in an inflated frame; inflating with attachToRoot
                // false lets the frame be added to the container below.
                if (factory.isAutoRefresh()) {
                    FrameLayout adViewContainer =(FrameLayout) LayoutInflater.from(this.container.getContext())
                            .inflate(R.layout.module_ad_banner_container, this.container, false);
                    ViewGroup viewGroup = adViewContainer;
                    adViewContainer.addView(adView);
                    adViewContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            // The background is applied once the frame is taller than 100 px, e.g.
                            // top 250 and bottom 400 give 150, and the listener then removes
                            // itself.
                            if (bottom - top > 100) {
                                v.removeOnLayoutChangeListener(this);
                                v.setBackgroundResource(R.drawable.module_ad_banner_bg);
                            }
                        }
                    });
                    adView = viewGroup;
                }
                if (this.layoutParams == null) {
                    this.container.addView(adView);
                } else {
                    this.container.addView(adView, this.layoutParams);
                }
                if (this.container.getVisibility() != View.VISIBLE) {
                    this.container.setVisibility(View.VISIBLE);
                }
                ad.markFilled();
                LogUtils.d(ad.tag, "广告填充成功");

                this.adRef = new WeakReference<>(ad);
                ad.bindLifecycle(this.owner);
                // The view stays invisible until the posted runnable, after layout, starts the
                // slide-in animation and makes it visible.
                adView.setVisibility(View.INVISIBLE);
                View shownView = adView;
                adView.post(() -> startSlideIn(shownView));
            } else {
                // A missing view or factory means nothing is shown, so the request is destroyed.
                ad.destroy();
                LogUtils.d(ad.tag, "广告填充失败, 直接销毁请求");
            }
            // 释放资源
            this.owner = null;
            this.container = null;
            this.layoutParams = null;
            this.viewTemplates = null;

            // 销毁监听器
            destroyAfter[0] = true;
            return true;
        }

        private static void startSlideIn(View view) {
            Animation slideInBottom = AnimationUtils.loadAnimation(view.getContext(), R.anim.module_ad_slide_in_bottom);
            view.startAnimation(slideInBottom);
            view.setVisibility(View.VISIBLE);
        }

        /**
         * Does nothing when onAdAvailable never filled an ad.
         */
        public void destroy() {
            if (this.adRef != null) {
                if (this.adRef.get() != null) {
                    adRef.get().destroy();
                }
            }
        }
    }
}
