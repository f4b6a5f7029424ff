/*
 * Full-screen video ad holder built on ListenerAdBase. bindAdObject installs no SDK listener and
 * destroy only delegates, so all behaviour rests on that base class.
 */
package com.torvetec.module.common.ads.provider;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.cs.bd.ad.bean.CalneNorInfoBean;
import com.torvetec.module.common.ad.type.listener.ListenerAdBase;

public class FullScreenVideoProvider extends ListenerAdBase<TTFullScreenVideoAd> {
    public FullScreenVideoProvider(CalneNorInfoBean model, int onlineAdvType) {
        super(model, onlineAdvType);
    }


    @Override
    protected void bindAdObject(TTFullScreenVideoAd ad) {
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
