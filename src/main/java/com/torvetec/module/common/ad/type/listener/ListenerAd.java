package com.torvetec.module.common.ad.type.listener;

import com.torvetec.module.common.ad.Destroyable;

/**
 * 自定义监听器广告类
 */
public interface ListenerAd extends Destroyable {
}
