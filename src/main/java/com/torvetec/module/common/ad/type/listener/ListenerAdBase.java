/*
 * Fixes BaseAdObject's listener type to AdListener2 and forwards events through a null-checked
 * notify method, so an ad without a listener drops them silently.
 */
package com.torvetec.module.common.ad.type.listener;

import com.cs.bd.ad.bean.CalneNorInfoBean;
import com.torvetec.module.common.ad.BaseAdObject;

/**
 * 需要自定义监听器的广告类
 */
public abstract class ListenerAdBase<AdObj> extends BaseAdObject<AdListener2, AdObj> implements
    ListenerAd {

  public ListenerAdBase(CalneNorInfoBean calneNorInfoBean, int adObjId) {
    super(calneNorInfoBean, adObjId);
  }

  /**
   * Sends onVideoPlayFinish to the listener, when one is set.
   */
  public final void notifyVideoPlayFinish() {
    if (listener != null) {
      listener.onVideoPlayFinish(this);
    }
  }
}
