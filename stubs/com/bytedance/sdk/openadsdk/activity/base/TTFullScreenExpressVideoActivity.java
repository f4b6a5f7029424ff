// Stand-in for Pangle's player activity (com.bytedance.sdk.openadsdk.activity.base.TTFullScreenExpressVideoActivity): a class literal only.
package com.bytedance.sdk.openadsdk.activity.base;

import android.app.Activity;

public class TTFullScreenExpressVideoActivity extends Activity {
}
