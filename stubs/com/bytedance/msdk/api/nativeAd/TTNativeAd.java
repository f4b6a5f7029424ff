// Stand-in for GroMore (com.bytedance.msdk.api) nativeAd.TTNativeAd: never loaded.
package com.bytedance.msdk.api.nativeAd;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.api.TTDislikeCallback;

public interface TTNativeAd {
    int getAdNetworkPlatformId();

    String getAdNetworkRitId();

    String getPreEcpm();

    void render();

    void setTTNativeAdListener(TTNativeExpressAdListener listener);

    View getExpressView();

    void setDislikeCallback(Activity activity, TTDislikeCallback callback);

    void destroy();
}
