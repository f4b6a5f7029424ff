/*
 * Base for ad business objects that receive load results from AdSdkManager and report them to an
 * AdBizListener. The constructor keeps the application context and reads each capability flag and
 * the priority once from overridable hooks. Click and close events from the SDK listener go to the
 * current listener when one is set. The other SDK callbacks and the lifecycle hooks do nothing
 * unless a subclass overrides them.
 */
package com.calnenor.ad.biz;

import android.content.Context;

import com.calnenor.ad.bean.BaseAdBean;
import com.calnenor.ad.utils.AdLog;
import com.cs.bd.ad.bean.CalneNorInfoBean;
import com.cs.bd.ad.manager.AdSdkManager;

public abstract class BaseAdBiz implements IAdBiz, AdSdkManager.ILoadAdvertDataListener {
    protected int moduleId = -1;
    protected Context context;
    protected AdBizListener listener;

    /**
     * getCurrentAd reads this under the instance lock, so any writer must hold the same lock for
     * readers to see its update.
     */
    protected BaseAdBean currentAd;

    boolean preloadSupported;
    int priority;
    boolean clickSupported;
    boolean closeSupported;
    protected boolean nativeAd;
    boolean videoAd;
    boolean autoLoad;

    class ModuleIdIsNullException extends Exception {
        private static final String ERROR_MSG = "ModuleId hasn't been set";

        public ModuleIdIsNullException() {
            super(ERROR_MSG);
        }
    }

    class MopubConfigNullException extends Exception {
        private static final String ERROR_MSG = "mopubConfig is null";

        public MopubConfigNullException() {
            super(ERROR_MSG);
        }
    }

    protected class AdSetNullException extends Exception {
        private static final String ERROR_MSG = "ad type is null";

        public AdSetNullException(SupportAdSet adSet) {
            // The set's enum name is joined to the message with no separator, so FB_NATIVE
            // produces "FB_NATIVEad type is null".
            super(adSet + ERROR_MSG);
        }
    }

    public BaseAdBiz(Context context, AdBizListener listener) {
        // Only the application context is kept, so this object does not hold on to an Activity
        // passed in by the caller.
        this.context = context.getApplicationContext();
        this.listener = listener;
        // These hook calls run before any subclass constructor body, so overrides must not depend
        // on subclass fields. Their results are fixed in these fields for the object's lifetime.
        moduleId = getModuleId();
        preloadSupported = supportsPreload();
        priority = getPriority();
        clickSupported = supportsClick();
        closeSupported = supportsClose();
        nativeAd = isNativeAd();
        videoAd = isVideoAd();
        autoLoad = autoLoadEnabled();
    }

    public void setListener(AdBizListener listener) {
        this.listener = listener;
    }

    public BaseAdBean getCurrentAd() {
        synchronized (this) {
            return currentAd;
        }
    }

    @Override
    public void onAdFail(int errorCode) {
    }

    @Override
    public void onAdInfoFinish(boolean isFbTabShowFacebookAd, CalneNorInfoBean moduleDataItemBean) {

    }

    @Override
    public void onAdImageFinish(CalneNorInfoBean moduleDataItemBean) {

    }

    @Override
    public void onAdShowed(Object nativeAd) {

    }

    @Override
    public void onAdClicked(Object nativeAd) {
        AdLog.debugWithTag("BaseAd", "nativeAd=" + nativeAd);
        if (listener != null) {
            listener.onAdClicked(nativeAd);
        }
    }

    @Override
    public void onAdClosed(Object nativeAd) {
        if (listener != null) {
            listener.onAdClosed(nativeAd);
        }
    }

    public void onPreload() {
    }

    public void onRelease() {
    }

    public boolean supportsPreload() {
        return false;
    }

    public boolean supportsClick() {
        return false;
    }

    public boolean supportsClose() {
        return false;
    }

    public boolean isNativeAd() {
        return false;
    }

    public boolean isVideoAd() {
        return false;
    }

    public boolean autoLoadEnabled() {
        return true;
    }

    public boolean isReady() {
        return false;
    }

    public int getPriority() {
        return -1;
    }
}
