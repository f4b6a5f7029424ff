/*
 * Ad logic for the home screen: it reports a fixed module id and lets HomeAdManager reset the
 * inherited nativeAd flag to false before each load.
 */
package com.hd.wallpaper.backgrounds.home.model.ad.manager;

import android.content.Context;

import com.calnenor.ad.biz.AdBizListener;
import com.calnenor.ad.biz.BaseAdBiz;

/**
 * 为首页定制的广告逻辑类
 */

class HomeAdBiz extends BaseAdBiz {

    public HomeAdBiz(Context context, AdBizListener listener) {
        super(context, listener);
    }

    /**
     * 改写{@link BaseAdBiz#nativeAd}变量
     */
    public void setRequesting(boolean requesting) {
        this.nativeAd = requesting;
    }

    @Override
    public int getModuleId() {
        return 8305;
    }
}
