// Stand-in for Pangle (com.bytedance.sdk.openadsdk) TTAdConstant: the constants the app reads.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int HORIZONTAL = 1;
    int VERTICAL = 2;
    int IMAGE_MODE_LARGE_IMG = 3;
    int IMAGE_MODE_VIDEO = 5;
    int NO_FILL = 20001;
}
