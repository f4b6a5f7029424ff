/*
 * Home-screen ad controller built on ModuleAdController, kept as one instance per process on the
 * application context. createBiz supplies a HomeAdBiz. The constructor assigns the manager to
 * outerListener, and its onAdReady and onAdClicked pass events on to the listener last given to
 * setListener; onAdClosed is ignored. A load starts through startLoad, which always runs, or
 * through handle, which runs only when shouldHandle is true. Both paths reset the biz flag and
 * then run the base handle. The deprecated load entry is disabled, and incrementCountAsync adds
 * one to the shared config count.
 */
package com.hd.wallpaper.backgrounds.home.model.ad.manager;

import android.content.Context;

import com.calnenor.ad.bean.BaseAdBean;
import com.calnenor.ad.biz.AdBizListener;
import com.calnenor.ad.biz.BaseAdBiz;
import com.torvetec.module.common.ad.BaseAdManager;
import com.torvetec.module.common.ad.ModuleAdController;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

public class HomeAdManager extends ModuleAdController implements AdBizListener {

    private static HomeAdManager instance;

    /**
     * 延时请求标记位
     */
    private boolean pendingLoad = false;

    private AdBizListener listener;

    private HomeAdManager(Context context) {
        super(context.getApplicationContext());
        outerListener = this;
    }

    @Override
    protected BaseAdBiz createBiz() {
        // Passes the inherited adListener to the biz. resetLoading casts adBiz to HomeAdBiz, so it
        // expects the biz created here.
        return new HomeAdBiz(context, adListener);
    }

    /**
     * 重写{@link BaseAdManager}中的shouldHandle方法
     */
    @Override
    public boolean shouldHandle() {
        return super.shouldHandle();
    }

    /**
     * Creates the instance lazily under a class lock. Only the application context is kept, so no
     * activity context is held by the singleton.
     */
    public static final HomeAdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (HomeAdManager.class) {
                if (instance == null) {
                    instance = new HomeAdManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    protected int getLimit() {
        return 5;
    }

    /**
     * 异步将广告计数+1
     */
    public Single<Object> incrementCountAsync() {
        // Nothing runs until the Single is subscribed. The count is then raised on the io
        // scheduler, and a placeholder Object is emitted on success.
        return Single.create((SingleOnSubscribe<Object>) emitter -> incrementCount(emitter)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    private void incrementCount(final SingleEmitter emitter) throws Exception {
        config.setCount(config.getCount() + 1);
        emitter.onSuccess(new Object());
    }

    /**
     * 触发广告的加载。
     * 外部可以通过{@link #setListener}拿到广告数据
     */
    public void startLoad() {
        pendingLoad = true;
        // Skips the shouldHandle check, so a load is attempted even when handle would do nothing.
        resetLoading();
    }

    /**
     * 改写{@link BaseAdManager#handle()}
     * 仅当{@link #shouldHandle()}返回true时才进行加载。
     */
    @Override
    public synchronized void handle() {
        if (shouldHandle()) {
            pendingLoad = false;
            resetLoading();
        }
    }

    /**
     * Shared by startLoad and handle: it sets the HomeAdBiz nativeAd flag to false before the base
     * handle runs.
     */
    private void resetLoading() {
        ((HomeAdBiz) adBiz).setRequesting(false);
        super.handle();
    }

    /**
     * 获取广告池缓存
     */
    public BaseAdBean getCachedAd() {
        BaseAdBean ad = null;
        // Returns null unless the biz reports that it is ready.
        if (adBiz.isReady()) {
            ad = adBiz.getCurrentAd();
        }
        return ad;
    }

    public void setListener(AdBizListener listener) {
        this.listener = listener;
    }

    /**
     * 弃用此函数，改用其他load入口
     */
    @Override
    @Deprecated
    public synchronized boolean load(boolean force, AdBizListener listener) {
        // DO NOTHING
        return false;
    }

    /**
     * 回调转发给{@link #listener}
     */
    @Override
    public void onAdReady(BaseAdBean adBean) {
        // When no listener has been set, ready and click events are dropped.
        if (listener != null) {
            listener.onAdReady(adBean);
        }
    }

    @Override
    public void onAdClicked(Object argument) {
        if (listener != null) {
            listener.onAdClicked(argument);
        }
    }

    @Override
    public void onAdClosed(Object argument) {
        // DO NOTHING
    }
}
