/*
 * Wraps a draw-style feed ad from the ad SDK so that its click and show callbacks become the base
 * class's notifyClick and notifyShow events. bindAdObject hooks the video listener. addView needs
 * a container whose context is an Activity: it registers that container for interaction and then
 * attaches the SDK's ad view into it. createView builds a fresh FrameLayout and sends it through
 * addView, so both entry points share one attach path.
 */
package com.torvetec.module.common.ads.provider;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.cs.bd.ad.bean.CalneNorInfoBean;
import com.cs.bd.utils.Preconditions;
import com.torvetec.module.common.ad.AdEventListener;
import com.torvetec.module.common.ad.AdViewUtils;
import com.torvetec.module.common.ad.BaseAdObject;
import com.torvetec.module.common.ad.type.view.AdView;

public class DrawFeedProvider extends BaseAdObject<AdEventListener, TTDrawFeedAd> implements AdView {
    public DrawFeedProvider(CalneNorInfoBean model, int onlineAdvType) {
        super(model, onlineAdvType);
    }

    @Override
    protected void bindAdObject(TTDrawFeedAd ad) {
        // Clicks reported through the video listener are forwarded as clicks as well; a retry
        // click raises no event.
        ad.setDrawVideoListener(new TTDrawFeedAd.DrawVideoListener() {
            @Override
            public void onClick() {
                notifyClick();
            }

            @Override
            public void onClickRetry() {
            }
        });
    }

    @Override
    public void addView(ViewGroup adsParent) {
        Context context = adsParent.getContext();
        // Fails fast when the container was built from a non-Activity context, such as the
        // application context, because the SDK is given this Activity for download actions.
        Preconditions.checkArgument(context instanceof Activity
                , "穿山甲Draw信息流广告需要设置activity对象，下载相关行为需要该context对象");
        adObject.setActivityForDownloadApp((Activity) context);
        // The container itself is registered as the interactive view. Only click and show are
        // forwarded; creative clicks raise nothing.
        adObject.registerViewForInteraction(adsParent, null, null, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                notifyClick();
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {

            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                notifyShow();
            }
        });
        View adView = adObject.getAdView();
        // With a null ad view the container stays empty, although the interaction listener has
        // already been registered on it.
        if (adView != null) {
            AdViewUtils.attachAdView(adsParent, adView);
        }
    }

    @Override
    public View createView(Context context) {
        FrameLayout adsParent = new FrameLayout(context);
        addView(adsParent);
        return adsParent;
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
