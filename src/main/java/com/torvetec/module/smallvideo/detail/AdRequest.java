package com.torvetec.module.smallvideo.detail;

import com.torvetec.module.common.ad.core.holder.AdHolder;

/**
 * An ad page's request: the page position and, once loaded, the ad holder (null for no fill).
 */
public class AdRequest {

    public interface Listener {
        void onLoadResult(AdRequest request);
    }

    public final int position;
    public final Listener listener;
    public AdHolder adHolder;

    public AdRequest(int position, Listener listener) {
        this.position = position;
        this.listener = listener;
    }
}
