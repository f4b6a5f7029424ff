/*
 * Contract for turning a loaded ad object into a view. AdViewLoader.makeAdView asks a factory to
 * build only when its callback is the very instance that delivered the ad and canHandle accepts
 * the ad object.
 */
package com.calnenor.ad.commerce.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 广告View创建器
 */
public interface AdViewFactory {

    /**
     * Returning null is treated as a failure, and the loader moves on to the next factory.
     */
    View createAdView(LayoutInflater layoutInflater, ViewGroup adContainer,
                      Context context, Object adObj, AdViewLoader adViewLoader, Object bizObj);

    /**
     * 获得此创建器对应的广告回调
     */
    AdViewCallback getFactoryCallback();

    /**
     * 是否是平台自动刷新广告
     */
    boolean isAutoRefresh();

    /**
     * 是否能够处理此广告对象
     */
    boolean canHandle(Object adObj);

}
