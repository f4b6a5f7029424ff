package com.torvetec.module.common.ad;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * 广告视图工具
 */
public class AdViewUtils {

    /**
     * 把广告视图从原来的父容器中移除，再加入 parent
     */
    public static void attachAdView(ViewGroup parent, View adView) {
        ViewParent oldParent = adView.getParent();
        if (oldParent == parent) {
            return;
        }
        if (oldParent instanceof ViewGroup) {
            ((ViewGroup) oldParent).removeView(adView);
        }
        parent.addView(adView);
    }
}
