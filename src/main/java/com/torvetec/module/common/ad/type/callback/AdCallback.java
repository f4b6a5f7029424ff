/*
 * Listener contract for callback ads: on top of AdEventListener, it receives progress values and
 * the countdown end, each with the sending ad.
 */
package com.torvetec.module.common.ad.type.callback;

import com.torvetec.module.common.ad.AdEventListener;
import com.torvetec.module.common.ad.Destroyable;

/**
 * 业务监听器
 */
public interface AdCallback extends AdEventListener {

  void onProgress(Destroyable ad, long progress);

  /**
   * Sent from AbstractCallbackAd.notifyCountdownFinish.
   */
  void onCountdownFinish(Destroyable ad);
}
