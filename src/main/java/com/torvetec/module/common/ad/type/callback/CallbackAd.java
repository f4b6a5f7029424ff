package com.torvetec.module.common.ad.type.callback;

import com.torvetec.module.common.ad.Destroyable;

/**
 * 需要监听器的广告对象
 */
public interface CallbackAd extends Destroyable {
}
