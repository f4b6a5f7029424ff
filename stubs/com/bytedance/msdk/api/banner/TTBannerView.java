// Stand-in for GroMore (com.bytedance.msdk.api) banner.TTBannerView: loads answer no fill; it has no banner view.
package com.bytedance.msdk.api.banner;

import android.content.Context;
import android.view.View;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.NoFill;

public class TTBannerView {
    public TTBannerView(Context context, String adUnitId) {
    }

    public void setRefreshTime(int seconds) {
    }

    public void setAllowShowCloseBtn(boolean allow) {
    }

    public void loadAd(AdSlot slot, TTAdBannerLoadCallBack callback) {
        NoFill.post(() -> callback.onAdFailedToLoad(NoFill.error()));
    }

    public View getBannerView() {
        return null;
    }

    public void setTTAdBannerListener(TTAdBannerListener listener) {
    }

    public void destroy() {
    }
}
