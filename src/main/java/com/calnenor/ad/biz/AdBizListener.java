/*
 * Callbacks an ad business object uses to report a ready bean, clicks and closes.
 */
package com.calnenor.ad.biz;

import com.calnenor.ad.bean.BaseAdBean;

public interface AdBizListener {
    void onAdReady(BaseAdBean bean);

    void onAdClicked(Object obj);

    void onAdClosed(Object obj);
}
