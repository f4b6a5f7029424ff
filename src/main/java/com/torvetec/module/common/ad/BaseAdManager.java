package com.torvetec.module.common.ad;

import com.calnenor.ad.bean.BaseAdBean;
import com.calnenor.ad.biz.AdBizListener;

/**
 * Manager of one ad slot for its screens: holds the slot's controller and the screen's listener,
 * preloads, shows the banner while it is wanted, and tells the listener when no ad came.
 */
public abstract class BaseAdManager {

    /**
     * How many ads have been counted.
     */
    public static class Config {
        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    protected AdController controller;
    private AdListener listener;
    private boolean enabled = true;
    /**
     * An ad is wanted until the request is cancelled or the banner hidden.
     */
    private boolean wanted;

    /**
     * Passes the controller's events on to the listener while enabled.
     */
    private final Bridge bridge = new Bridge();

    public BaseAdManager(AdListener listener) {
        this.listener = listener;
        controller = createAd();
    }

    protected abstract AdController createAd();

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void preload() {
        wanted = true;
        controller.load(false, bridge);
    }

    /**
     * A visible banner asks for an ad to show; a hidden one drops what arrives.
     */
    public void setBannerVisible(boolean visible) {
        wanted = visible;
        if (visible) {
            controller.load(true, bridge);
        }
    }

    public void cancelRequest() {
        wanted = false;
    }

    public void release() {
        controller.destroy();
        controller = createAd();
        listener = null;
        wanted = false;
    }

    private class Bridge implements AdBizListener, ModuleAdController.LoadFailListener {
        @Override
        public void onAdReady(BaseAdBean adBean) {
            if (enabled && wanted && listener != null) {
                listener.onAdLoaded(adBean);
            }
        }

        @Override
        public void onAdClicked(Object obj) {
            if (listener != null) {
                listener.onAdClicked(obj);
            }
        }

        @Override
        public void onAdClosed(Object obj) {
            if (listener != null) {
                listener.onAdClosed(obj);
            }
        }

        @Override
        public void onLoadFailed(int errorCode) {
            if (listener != null) {
                listener.onAdFailed();
            }
        }
    }
}
