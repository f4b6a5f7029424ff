package com.torvetec.module.common.ads.provider;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.cs.bd.ad.bean.CalneNorInfoBean;
import com.torvetec.module.common.ad.type.listener.ListenerAdBase;

public class RewardVideoProvider extends ListenerAdBase<TTRewardVideoAd> {
    public RewardVideoProvider(CalneNorInfoBean model, int onlineAdvType) {
        super(model, onlineAdvType);
    }


    /**
     * Nothing is attached to the SDK ad here, so this class reports no events itself.
     */
    @Override
    protected void bindAdObject(TTRewardVideoAd ad) {
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
