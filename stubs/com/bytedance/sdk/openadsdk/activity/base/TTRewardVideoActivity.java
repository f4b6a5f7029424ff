// Stand-in for Pangle's player activity (com.bytedance.sdk.openadsdk.activity.base.TTRewardVideoActivity): a class literal only.
package com.bytedance.sdk.openadsdk.activity.base;

import android.app.Activity;

public class TTRewardVideoActivity extends Activity {
}
