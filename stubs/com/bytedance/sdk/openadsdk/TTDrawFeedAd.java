// Stand-in for Pangle (com.bytedance.sdk.openadsdk) TTDrawFeedAd: never loaded.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTDrawFeedAd extends TTFeedAd {
    interface DrawVideoListener {
        void onClick();

        void onClickRetry();
    }

    void setDrawVideoListener(DrawVideoListener listener);

    void setActivityForDownloadApp(Activity activity);
}
