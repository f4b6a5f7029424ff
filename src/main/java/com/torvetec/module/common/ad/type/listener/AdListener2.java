package com.torvetec.module.common.ad.type.listener;

import com.torvetec.module.common.ad.AdEventListener;
import com.torvetec.module.common.ad.Destroyable;

/**
 * 自定义广告监听器
 */
public interface AdListener2 extends AdEventListener {

  /**
   * Sent from ListenerAdBase.notifyVideoPlayFinish.
   */
  void onVideoPlayFinish(Destroyable ad);
}
