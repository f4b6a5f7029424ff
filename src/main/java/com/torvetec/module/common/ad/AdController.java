package com.torvetec.module.common.ad;

import com.calnenor.ad.biz.AdBizListener;

/**
 * One ad slot as its manager drives it: load, show when the rules allow, destroy.
 */
public interface AdController {

    boolean load(boolean show, AdBizListener listener);

    void tryShow();

    void destroy();
}
