/*
 * A plain express banner that keeps all of its parent's binding, view and teardown behaviour;
 * destroy only delegates upward.
 */
package com.torvetec.module.common.ads.provider;

import com.cs.bd.ad.bean.CalneNorInfoBean;

public class ExpressPlainBannerProvider extends ExpressBannerProvider {
    public ExpressPlainBannerProvider(CalneNorInfoBean model, int onlineAdvType) {
        super(model, onlineAdvType);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

}
