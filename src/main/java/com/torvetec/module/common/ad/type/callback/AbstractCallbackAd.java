package com.torvetec.module.common.ad.type.callback;

import com.cs.bd.ad.bean.CalneNorInfoBean;
import com.torvetec.module.common.ad.BaseAdObject;

/**
 * Base-class for ad with AdCallback
 */
public abstract class AbstractCallbackAd<T extends AdCallback, AdObj> extends
    BaseAdObject<T, AdObj> implements
    CallbackAd {

  public AbstractCallbackAd(CalneNorInfoBean calneNorInfoBean, int adObjId) {
    super(calneNorInfoBean, adObjId);
  }

  /**
   * Does nothing when no listener is set.
   */
  public final void notifyProgress(long progress) {
    if (listener != null) {
      listener.onProgress(this, progress);
    }
  }

  /**
   * Forwards the end of the splash countdown to the listener, when one is set.
   */
  protected final void notifyCountdownFinish() {
    if (listener != null) {
      listener.onCountdownFinish(this);
    }
  }
}
