// Stand-in for Pangle's player activity (com.bytedance.sdk.openadsdk.activity.base.TTFullScreenVideoActivity): a class literal only.
package com.bytedance.sdk.openadsdk.activity.base;

import android.app.Activity;

public class TTFullScreenVideoActivity extends Activity {
}
