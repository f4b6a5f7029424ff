// Stand-in for GroMore (com.bytedance.msdk.api) TTDislikeCallback.
package com.bytedance.msdk.api;

public interface TTDislikeCallback {
    void onSelected(int position, String value);

    void onCancel();

    void onRefuse();
}
