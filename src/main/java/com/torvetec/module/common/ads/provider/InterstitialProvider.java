/*
 * Adapts an express interstitial ad used as a fragment-type ad. bindAdObject installs a listener
 * that maps dismiss, click and show to close, click and show events, records a successful render
 * in a flag and logs failures, then requests rendering. destroy runs the base teardown and then
 * releases the SDK object.
 */
package com.torvetec.module.common.ads.provider;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cs.bd.ad.bean.CalneNorInfoBean;
import com.cs.bd.commerce.util.LogUtils;
import com.torvetec.module.common.ad.AdEventListener;
import com.torvetec.module.common.ad.BaseAdObject;
import com.torvetec.module.common.ad.type.fragment.FragmentAd;

public class InterstitialProvider extends BaseAdObject<AdEventListener, TTNativeExpressAd> implements FragmentAd {
    /**
     * Starts false and becomes true only in onRenderSuccess.
     */
    private boolean rendered;
    public InterstitialProvider(CalneNorInfoBean model, int onlineAdvType) {
        super(model, onlineAdvType);
    }

    @Override
    protected void bindAdObject(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                // Dismissing the interstitial is the close signal passed to listeners.
                notifyClose();
            }

            @Override
            public void onAdClicked(View view, int type) {
                notifyClick();
            }

            @Override
            public void onAdShow(View view, int type) {
                notifyShow();
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                LogUtils.e("AdProvider", String.format("TTExpressInterstitialAd-render fail: msg=%s, code=%d", msg, code));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                rendered = true;
            }
        });
        // Rendering is requested after the listener is installed, so its outcome lands in
        // onRenderSuccess or onRenderFail.
        ad.render();
    }


    @Override
    public void destroy() {
        super.destroy();
        adObject.destroy();
    }
}
