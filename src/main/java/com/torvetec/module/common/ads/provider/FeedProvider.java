/*
 * Adapts a native feed ad. bindAdObject builds an interaction listener that forwards clicks and
 * shows to the base-class events and keeps it in a field. This class attaches no view and
 * registers nothing with the SDK itself.
 */
package com.torvetec.module.common.ads.provider;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.cs.bd.ad.bean.CalneNorInfoBean;
import com.torvetec.module.common.ad.AdEventListener;
import com.torvetec.module.common.ad.BaseAdObject;
import com.torvetec.module.common.ad.type.feed.FeedAd;

public class FeedProvider extends BaseAdObject<AdEventListener, TTFeedAd> implements FeedAd {
    /**
     * Created in bindAdObject, so it is null until an ad has been bound; creative clicks are
     * ignored by it.
     */
    private TTNativeAd.AdInteractionListener interactionListener;

    public FeedProvider(CalneNorInfoBean model, int onlineAdvType) {
        super(model, onlineAdvType);
    }

    @Override
    protected void bindAdObject(TTFeedAd ad) {
        this.interactionListener = new TTNativeAd.AdInteractionListener() {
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
        };
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
