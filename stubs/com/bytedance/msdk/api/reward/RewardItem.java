// Stand-in for GroMore (com.bytedance.msdk.api) reward.RewardItem.
package com.bytedance.msdk.api.reward;

public interface RewardItem {
}
