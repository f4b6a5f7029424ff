package com.torvetec.module.common.ad.type.view;

/**
 * 内置Banner广告内容
 */
public interface BannerAd extends AdView {
}
