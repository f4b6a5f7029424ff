// Stand-in for Pangle (com.bytedance.sdk.openadsdk) TTAdManager: keeps the download policy, hands out loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    private int[] directDownloadNetworkType = new int[0];

    public TTAdManager setDirectDownloadNetworkType(int... types) {
        directDownloadNetworkType = types;
        return this;
    }

    public int[] getDirectDownloadNetworkType() {
        return directDownloadNetworkType;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
