// Stand-in for GroMore (com.bytedance.msdk.api) reward.TTRewardedAdListener.
package com.bytedance.msdk.api.reward;

public interface TTRewardedAdListener {
    void onRewardClick();

    void onRewardedAdClosed();

    void onRewardedAdShow();

    void onRewardVerify(RewardItem item);

    void onVideoError();

    void onVideoComplete();

    void onSkippedVideo();
}
