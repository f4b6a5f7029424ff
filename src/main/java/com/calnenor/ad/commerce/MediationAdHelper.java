/*
 * Sets up the msdk mediation SDK in three parts: a one-time init, a builder for video options with
 * GDT and Baidu extras, and a wait for the SDK's settings. loadConfig invokes the callback at once
 * if the settings are already loaded. Otherwise it registers a config callback and unregisters it
 * after a delay of 35 * 1000.
 */
package com.calnenor.ad.commerce;

import android.content.Context;

import com.calnenor.ad.AppResources;
import com.bytedance.msdk.api.BaiduExtraOptions;
import com.bytedance.msdk.api.GDTExtraOption;
import com.bytedance.msdk.api.TTAdConfig;
import com.bytedance.msdk.api.TTAdsSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.TTVideoOption;

import flow.frame.async.TaskRunner;
import flow.frame.core.func.Callback;
import flow.frame.core.func.Callbacks;

public class MediationAdHelper {

  private static boolean initialized = false;

  public static void initTtSdk(Context context) {
    // Later calls return here, so only the first call's context and settings reach
    // TTAdsSdk.initialize.
    if (initialized) {
      return;
    }
    initialized = true;
    TTAdsSdk.initialize(context,
        new TTAdConfig.Builder()
            .appId("YOUR_PANGLE_APP_ID")
            .appName(context.getString(AppResources.string.app_name))
            .isPanglePaid(false)
            .openDebugLog(false)
            //使用TextureView控件播放视频
            .usePangleTextureView(true)
            // 设置广告TitleBar主题
            .setPangleTitleBarTheme(1)
            //穿山甲允许弹出Notify通知
            .allowPangleShowNotify(true)
            //穿山甲在锁屏时允许弹出落地页
            .allowPangleShowPageWhenScreenLock(true)
            //允许直接下载的网络状态集合
            .setPangleDirectDownloadNetworkType(4, 3)
            .needPangleClearTaskReset()
            .build());
  }

  public static TTVideoOption buildVideoOption() {
    // 设置gdt 参数
    GDTExtraOption gdtExtraOption = new GDTExtraOption.Builder()
        .setGDTAutoPlayMuted(true)
        .setGDTDetailPageMuted(false)
        .setGDTEnableDetailPage(true)
        .setGDTEnableUserControl(false)
        .setGDTMaxVideoDuration(15)
        .setGDTMinVideoDuration(5)
        .setAutoPlayPolicy(0)
        .build();

    BaiduExtraOptions baiduExtraOptions = new BaiduExtraOptions.Builder()
        .setGDTExtraOption(2)
        .setCacheVideoOnlyWifi(true)
        .build();

    // 设置video option
    return new TTVideoOption.Builder()
        .setMuted(false)
        .setAdmobAppVolume(1.0F)
        .setGDTExtraOption(gdtExtraOption)
        .setBaiduExtraOption(baiduExtraOptions)
        .build();
  }

  public static void loadConfig(final Callback<Void> callback) {
    // When the settings are already loaded, the callback runs synchronously on the caller's
    // thread.
    if (TTAdsSdk.configLoadSuccess()) {
      Callbacks.invoke(callback);
    } else {
      // 设置回调
      TTSettingConfigCallback configCallback = new TTSettingConfigCallback() {
        @Override
        public void configLoad() {
          Callbacks.invoke(callback);
        }
      };
      TTAdsSdk.registerConfigCallback(configCallback);

      // 超时后移除回调
      TaskRunner.postDelayed(() -> {
        TTAdsSdk.unregisterConfigCallback(configCallback);
      }, 35 * 1000L);

    }
  }

}
