// Stand-in for GDT (com.qq.e) ads.nativ.NativeUnifiedADData: never loaded.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public interface NativeUnifiedADData {
    int getAdPatternType();

    String getImgUrl();

    String getTitle();

    String getDesc();

    void bindMediaView(MediaView view, VideoOption option, NativeADMediaListener listener);

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params,
                      List<View> clickViews);

    void setNativeAdEventListener(NativeADEventListener listener);
}
