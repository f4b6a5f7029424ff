package com.torvetec.module.common.ad.type.callback;

/**
 * 模板广告的模接口
 */
public interface ExpressCallbackAd extends CallbackAd {
}
