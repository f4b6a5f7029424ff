// Stand-in for Pangle (com.bytedance.sdk.openadsdk) TTSplashAd: never loaded.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTSplashAd {
    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    void setSplashInteractionListener(AdInteractionListener listener);

    void setNotAllowSdkCountdown();

    View getSplashView();
}
