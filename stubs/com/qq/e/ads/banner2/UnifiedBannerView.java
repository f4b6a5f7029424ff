// Stand-in for GDT (com.qq.e) ads.banner2.UnifiedBannerView: a banner view; never loaded here.
package com.qq.e.ads.banner2;

import android.content.Context;
import android.widget.FrameLayout;

public class UnifiedBannerView extends FrameLayout {
    public UnifiedBannerView(Context context) {
        super(context);
    }

    public void destroy() {
    }
}
