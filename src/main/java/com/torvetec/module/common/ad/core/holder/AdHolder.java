package com.torvetec.module.common.ad.core.holder;

import android.view.ViewGroup;

import com.torvetec.module.common.ad.Destroyable;

/**
 * 持有一个已加载的广告
 */
public interface AdHolder extends Destroyable {

    /**
     * Puts the loaded ad into the container.
     */
    void show(ViewGroup container);
}
