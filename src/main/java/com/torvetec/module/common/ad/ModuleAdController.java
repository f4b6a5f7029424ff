package com.torvetec.module.common.ad;

import android.content.Context;

import com.calnenor.ad.bean.BaseAdBean;
import com.calnenor.ad.biz.AdBizListener;
import com.calnenor.ad.biz.BaseAdBiz;
import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.ad.bean.CalneNorInfoBean;
import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.params.AdSdkParamsBuilder;
import com.cs.bd.commerce.util.LogUtils;

/**
 * Controller of one ad module: its ad biz, the count of ads shown (at most getLimit) and the load
 * state. Loads go to the maker's ad SDK; a failed load is passed on to a LoadFailListener.
 */
public abstract class ModuleAdController implements AdController {

    private static final String TAG = "ModuleAdController";

    /**
     * Told when a load ends without an ad.
     */
    public interface LoadFailListener {
        void onLoadFailed(int errorCode);
    }

    protected Context context;
    protected AdBizListener outerListener;
    /**
     * Handed to the ad biz; passes its events on to the outer listener.
     */
    protected AdBizListener adListener = new AdBizListener() {
        @Override
        public void onAdReady(BaseAdBean bean) {
            loading = false;
            if (outerListener != null) {
                outerListener.onAdReady(bean);
            }
        }

        @Override
        public void onAdClicked(Object obj) {
            if (outerListener != null) {
                outerListener.onAdClicked(obj);
            }
        }

        @Override
        public void onAdClosed(Object obj) {
            if (outerListener != null) {
                outerListener.onAdClosed(obj);
            }
        }
    };
    protected BaseAdManager.Config config = new BaseAdManager.Config();
    protected BaseAdBiz adBiz;

    private boolean loading;
    private boolean loadFailed;
    private boolean showOnLoad;

    public ModuleAdController(Context context) {
        this.context = context;
        adBiz = createBiz();
    }

    protected abstract BaseAdBiz createBiz();

    protected String getTitle() {
        return getClass().getSimpleName();
    }

    protected int getLimit() {
        return 1;
    }

    public boolean canShow() {
        return config.getCount() < getLimit();
    }

    /**
     * Shows the ready ad; with none ready, loads one and shows it when it arrives.
     */
    @Override
    public synchronized void tryShow() {
        if (adBiz.isReady()) {
            markShown();
            adListener.onAdReady(adBiz.getCurrentAd());
        } else {
            load(true, outerListener);
        }
    }

    @Override
    public synchronized boolean load(boolean show, AdBizListener listener) {
        if (listener != null) {
            outerListener = listener;
        }
        showOnLoad = show;
        if (show || shouldHandle()) {
            handle();
            return true;
        }
        return false;
    }

    /**
     * A load is due when none is running and the count allows another ad.
     */
    public boolean shouldHandle() {
        return !loading && canShow();
    }

    public synchronized void handle() {
        if (loading) {
            return;
        }
        loading = true;
        LogUtils.i(TAG, getTitle() + " load module " + adBiz.getModuleId());
        AdSdkApi.loadAdBean(new AdSdkParamsBuilder.Builder(context, adBiz.getModuleId(), null, null, null,
                new SdkListener()).build());
    }

    @Override
    public void destroy() {
        loading = false;
        outerListener = null;
        adBiz.onRelease();
    }

    public void markLoadFailed() {
        loadFailed = true;
    }

    public void markShown() {
        loadFailed = false;
        config.setCount(config.getCount() + 1);
    }

    /**
     * The SDK's answers go to the ad biz; the load state is kept here.
     */
    private class SdkListener implements AdSdkManager.ILoadAdvertDataListener {
        @Override
        public void onAdInfoFinish(boolean cached, CalneNorInfoBean bean) {
            loading = false;
            adBiz.onAdInfoFinish(cached, bean);
            if (showOnLoad && adBiz.isReady()) {
                tryShow();
            }
        }

        @Override
        public void onAdImageFinish(CalneNorInfoBean bean) {
            adBiz.onAdImageFinish(bean);
        }

        @Override
        public void onAdFail(int errorCode) {
            loading = false;
            markLoadFailed();
            LogUtils.i(TAG, getTitle() + " load failed " + errorCode);
            adBiz.onAdFail(errorCode);
            if (outerListener instanceof LoadFailListener) {
                ((LoadFailListener) outerListener).onLoadFailed(errorCode);
            }
        }

        @Override
        public void onAdShowed(Object ad) {
            adBiz.onAdShowed(ad);
        }

        @Override
        public void onAdClicked(Object ad) {
            adBiz.onAdClicked(ad);
        }

        @Override
        public void onAdClosed(Object ad) {
            adBiz.onAdClosed(ad);
        }
    }
}
