// Stand-in for Pangle (com.bytedance.sdk.openadsdk) TTFeedAd: never loaded.
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
}
