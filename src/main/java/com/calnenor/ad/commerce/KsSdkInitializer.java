/*
 * Initializes KsAdSDK at most once per process and logs whether the init succeeded.
 */
package com.calnenor.ad.commerce;

import android.content.Context;

import com.cs.bd.commerce.util.LogUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

import java.util.concurrent.atomic.AtomicBoolean;

public final class KsSdkInitializer {

  private static AtomicBoolean initialized = new AtomicBoolean(false);

  public static void initKsSdk(Context context) {
    // compareAndSet lets only the first caller through, even across threads. The flag stays set
    // after a failed init, so a later call does not try again.
    if (initialized.compareAndSet(false, true)) {
      if (KsAdSDK.init(context, new SdkConfig.Builder()
              .appId("YOUR_KS_APP_ID")
              .appName(context.getPackageName())
              .showNotification(true)
              .debug(false)
              .build()
      )) {
        LogUtils.i("KSAd: 初始化成功");
      } else {
        LogUtils.e("KSAd: 初始化失败");
      }
    }
  }
}
