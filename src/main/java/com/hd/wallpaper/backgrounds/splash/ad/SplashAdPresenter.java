/*
 * Loads a splash ad into a container through SplashAdHelper, either at once or after a delay
 * posted on a main-thread handler. The helper's show, click, close and failure callbacks are
 * relayed to the SplashAdListener view. The last container, ad info and finishOnLoad flag are kept
 * in fields that the delayed task reads. release cancels that task and releases the helper.
 */
package com.hd.wallpaper.backgrounds.splash.ad;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.hd.wallpaper.backgrounds.splash.SplashAdListener;
import com.torvetec.module.common.ad.Destroyable;
import com.torvetec.module.common.ad.type.callback.FragmentAttachable;
import com.torvetec.module.common.adhelper.SplashAdHelper;

public class SplashAdPresenter {

    private SplashAdListener mView;
    private FragmentAttachable mAdInfo;
    private AdListener2 mListener = new AdListener2();

    private boolean mFinishOnLoad;
    private ViewGroup mContainer;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Replays showAd with no delay from the stored fields. A null container means release ran
     * first, so nothing loads.
     */
    private Runnable mShowTask = new Runnable() {
        @Override
        public void run() {
            if (mContainer != null) {
                showAd(mContainer, mAdInfo, 0, mFinishOnLoad);
            }
        }
    };

    public SplashAdPresenter(SplashAdListener view) {
        mView = view;
    }

    public void start() {
        // Clears any pending delayed load and the helper's state before a new showAd.
        release();
    }

    public void showAd(ViewGroup container, FragmentAttachable adInfo, long delay, boolean finishOnLoad) {
        mFinishOnLoad = finishOnLoad;
        mContainer = container;
        mAdInfo = adInfo;
        if (delay <= 0) {
            SplashAdHelper.load(mContainer, mAdInfo, mListener, finishOnLoad);
        } else {
            // The fields are overwritten on each call, so a delayed task that runs later uses the
            // arguments of the latest showAd call.
            mHandler.postDelayed(mShowTask, delay);
        }

    }

    public void release() {
        mHandler.removeCallbacks(mShowTask);
        mContainer = null;
        SplashAdHelper.release();
    }

    private class AdListener2 extends com.torvetec.module.common.adhelper.SplashAdHelper.SplashAdListener {

        @Override
        public void onShow(Destroyable ad) {
            if (mView != null) {
                mView.onAdShown();
            }
        }

        @Override
        public void onClick(Destroyable ad) {
            if (mView != null) {
                mView.onAdClicked();
            }
        }

        @Override
        public void onClose(Destroyable ad) {
            if (mView != null) {
                mView.onAdClosed();
            }
        }

        @Override
        public void onAdFailed(int errorCode) {
            if (mView != null) {
                mView.onAdFailed();
            }
        }
    }
}
