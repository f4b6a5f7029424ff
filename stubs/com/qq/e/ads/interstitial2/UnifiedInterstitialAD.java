// Stand-in for GDT (com.qq.e) ads.interstitial2.UnifiedInterstitialAD: never loaded, shows nothing.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

public class UnifiedInterstitialAD {
    public void show(Activity activity) {
    }

    public void close() {
    }

    public void destroy() {
    }
}
