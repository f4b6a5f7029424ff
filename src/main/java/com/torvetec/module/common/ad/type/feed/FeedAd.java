package com.torvetec.module.common.ad.type.feed;

import com.torvetec.module.common.ad.Destroyable;

/**
 * 信息流广告
 */
public interface FeedAd extends Destroyable {
}
