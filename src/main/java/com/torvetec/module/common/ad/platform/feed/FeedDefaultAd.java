package com.torvetec.module.common.ad.platform.feed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cs.bd.ad.bean.CalneNorInfoBean;
import com.kwad.sdk.api.KsDrawAd;
import com.torvetec.module.common.ad.AdEventListener;
import com.torvetec.module.common.ad.AdViewUtils;
import com.torvetec.module.common.ad.BaseAdObject;
import com.torvetec.module.common.ad.type.view.AdView;

/**
 * 快手 draw 视频广告（工厂的 11 号类型）
 */
public class FeedDefaultAd extends BaseAdObject<AdEventListener, KsDrawAd> implements AdView {

    public FeedDefaultAd(CalneNorInfoBean calneNorInfoBean, int adIndex) {
        super(calneNorInfoBean, adIndex);
    }

    @Override
    protected void bindAdObject(KsDrawAd ad) {
        ad.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                notifyClick();
            }

            @Override
            public void onAdShow() {
                notifyShow();
            }
        });
    }

    @Override
    public View createView(Context context) {
        return adObject.getDrawView(context);
    }

    @Override
    public void addView(ViewGroup container) {
        View view = createView(container.getContext());
        if (view != null) {
            AdViewUtils.attachAdView(container, view);
        }
    }
}
