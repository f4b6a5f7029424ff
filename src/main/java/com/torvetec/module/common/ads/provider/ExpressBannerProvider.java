/*
 * Adapts an express banner that the SDK renders itself. bindAdObject installs a listener that
 * turns SDK click and show callbacks into base-class events and logs render failures, then
 * requests rendering. addView attaches the express view to the caller's container and hooks the
 * SDK's dislike flow, which clears the container once the user picks a reason. destroy runs the
 * base teardown before releasing the SDK ad object. Subclasses reuse this binding and view path
 * and add their own settings on top.
 */
package com.torvetec.module.common.ads.provider;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cs.bd.ad.bean.CalneNorInfoBean;
import com.cs.bd.commerce.util.LogUtils;
import com.torvetec.module.common.ad.AdEventListener;
import com.torvetec.module.common.ad.AdViewUtils;
import com.torvetec.module.common.ad.BaseAdObject;
import com.torvetec.module.common.ad.type.view.BannerAd;

public class ExpressBannerProvider extends BaseAdObject<AdEventListener, TTNativeExpressAd> implements BannerAd {

    public ExpressBannerProvider(CalneNorInfoBean model, int onlineAdvType) {
        super(model, onlineAdvType);
    }

    @Override
    protected void bindAdObject(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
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
                // Render failures are only logged; no event reaches the listener, so the caller
                // sees neither a show nor an error.
                LogUtils.e("AdProvider", String.format("TTBannerAd-render fail: msg=%s, code=%d", msg, code));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
            }
        });
        // Rendering is requested only after the listener is installed, so render success or
        // failure is delivered to the callbacks above.
        ad.render();
    }

    @Override
    public void addView(ViewGroup adsParent) {
        View expressAdView = adObject.getExpressAdView();
        // Dislike is bound only when a view was attached; a null express view leaves the container
        // untouched.
        if (expressAdView != null) {
            AdViewUtils.attachAdView(adsParent, expressAdView);
            bindDislike(adsParent);
        }
    }

    @Override
    public View createView(Context context) {
        FrameLayout frameLayout = new FrameLayout(context);
        addView(frameLayout);
        return frameLayout;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Base teardown runs first, then the SDK ad object is released.
        adObject.destroy();
    }


    /**
     * Takes the Activity from the container's context. The dislike callback is bound only for
     * Activity contexts; any other context logs and returns, so such a banner cannot be removed
     * through dislike.
     */
    private void bindDislike(final ViewGroup adsParent) {
        Activity activity = adsParent.getContext() instanceof Activity
                ? (Activity) adsParent.getContext()
                : null;
        if (activity == null) {
            LogUtils.i("AdProvider", "Dislike - bindDislike 传入的context非Activity");
            return;
        }
        adObject.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {

            @Override
            public void onSelected(int i, String s) {
                LogUtils.i("AdProvider", "Dislike - 点击position" + i);
                // Any dislike choice empties the whole container, including views the caller
                // placed there besides the ad.
                adsParent.removeAllViews();
            }

            @Override
            public void onCancel() {
                LogUtils.i("AdProvider", "Dislike - 点击取消");
            }

            @Override
            public void onRefuse() {
                LogUtils.i("AdProvider", "onRefuse - 拒绝");
            }
        });
    }
}
