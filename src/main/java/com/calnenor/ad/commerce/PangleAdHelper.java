/*
 * Initializes TTAdSdk once and chooses which network types allow direct downloads. The choice
 * depends on whether the build is a store package, whether the user is a bulk buyer, and the
 * device manufacturer. Both flags live in static fields: initAdSdk uses their current values,
 * while updateBuyerInfo stores new ones and, once the SDK is running, sends a changed array to the
 * ad manager. destroyAds releases TTNativeExpressAd objects passed singly or in a List.
 */
package com.calnenor.ad.commerce;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cs.bd.commerce.util.LogUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PangleAdHelper {
  private static AtomicBoolean initialized = new AtomicBoolean(false);
  private static boolean storePackage = false;
  private static boolean bulkBuyer = false;
  private static int[] currentNetworkTypes = null;
  /**
   * updateBuyerInfo compares the chosen array by reference, so these same two instances must be
   * reused for change detection to work.
   */
  private static int[] noDirectNetworkTypes = new int[]{0};
  private static int[] directNetworkTypes;

  static {
    directNetworkTypes = new int[]{4, 5, 3, 2, 1};
  }

  public static void initAdSdk(Context context) {
    initSdk(context, storePackage, bulkBuyer);
  }

  /**
   * 初始化穿山甲
   * @param context context
   * @param storePackage 是否为商店包
   * @param bulkBuyer 是否为买量用户
   */
  public static void initSdk(Context context, boolean storePackage, boolean bulkBuyer) {
    // Only the first caller gets through, and later calls change nothing even when they pass other
    // flags. Flags that change after init go through updateBuyerInfo.
    if (initialized.compareAndSet(false, true)) {
      LogUtils.i("TTAd", "初始化TTAdSdk");
      setStorePackage(storePackage);
      setBulkBuyer(bulkBuyer);

      final int[] networkTypes;
      if (canDirectDownload(storePackage, bulkBuyer)) {
        networkTypes = directNetworkTypes;
      } else {
        networkTypes = noDirectNetworkTypes;
      }
      // Kept so updateBuyerInfo can tell whether the policy actually changed.
      currentNetworkTypes = networkTypes;

      TTAdConfig.Builder builder = new TTAdConfig.Builder()
          .appId("YOUR_PANGLE_APP_ID")
          .appName("APP测试媒体")
          .supportMultiProcess(true)
          // 使用TextureView控件播放视频
          .useTextureView(true)
          // 设置广告TitleBar主题
          .titleBarTheme(1)
          // 穿山甲允许弹出Notify通知
          .allowShowNotify(true)
          // 穿山甲在锁屏时允许弹出落地页
          .allowShowPageWhenScreenLock(true)
          .debug(false)
          // 允许直接下载的网络状态集合
          .directDownloadNetworkType(networkTypes);

      TTAdSdk.init(context.getApplicationContext(), builder.build());
    }
  }

  public static void setStorePackage(boolean storePackage) {
    PangleAdHelper.storePackage = storePackage;
  }

  public static void setBulkBuyer(boolean bulkBuyer) {
    PangleAdHelper.bulkBuyer = bulkBuyer;
  }

  public static void updateDownloadPolicy(boolean bulkBuyer) {
    updateBuyerInfo(storePackage, bulkBuyer);
  }

  public static void updateBuyerInfo(boolean storePackage, boolean bulkBuyer) {
    setStorePackage(storePackage);
    setBulkBuyer(bulkBuyer);

    LogUtils.i("TTAd", "检测到买量信息已更新");
    // Before init, only the stored flags change. initAdSdk reads them later, but initSdk uses its
    // own arguments and overwrites them.
    if (!initialized.get()) {
      LogUtils.i("TTAd", "TTAd未初始化, 无需更新, 初始化时即可获取最新的买量信息");
      return;
    }

    final int[] networkTypes;
    if (canDirectDownload(storePackage, bulkBuyer)) {
      networkTypes = directNetworkTypes;
    } else {
      networkTypes = noDirectNetworkTypes;
    }
    // Example: flags (true, false) on a device whose manufacturer matches the check select
    // noDirectNetworkTypes. If the last array sent was directNetworkTypes, the new array is pushed
    // to the ad manager.
    if (currentNetworkTypes != networkTypes) {
      LogUtils.i("TTAd", "直接下载策略发生变化, 执行更新");
      currentNetworkTypes = networkTypes;
      // 立即更新
      TTAdSdk.getAdManager().setDirectDownloadNetworkType(networkTypes);
    } else {
      LogUtils.i("TTAd", "相同的直接下载策略, 无需更新");
    }
  }

  private static boolean canDirectDownload(boolean storePackage, boolean bulkBuyer) {
    String manufacturer = Build.MANUFACTURER;
    LogUtils.i("TTAd", "判断是否支持下载广告的直接下载");
    LogUtils.i("TTAd", "型号:"
        + manufacturer + "/"
        + Build.BRAND + "/"
        + Build.MODEL
        + " | 商店包:"
        + storePackage
        + " | 买量用户:"
        + bulkBuyer);
    // Order matters: a non-store package or a bulk buyer allows direct download before the
    // manufacturer is checked. Only a store package with a user who is not a bulk buyer can be
    // refused.
    if (!storePackage) {
      LogUtils.i("TTAd", "非商店包, 直接下载");
      return true;
    }
    if (bulkBuyer) {
      LogUtils.i("TTAd", "买量用户, 直接下载");
      return true;
    }
    // A case-insensitive substring match on Build.MANUFACTURER; an empty manufacturer falls
    // through to the branch that allows direct download.
    if (!TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase().contains("huawei")) {
      // 华为/荣耀，禁止直接下载, 需要进行弹窗确认
      LogUtils.i("TTAd", "华为/荣耀，禁止直接下载, 需要进行弹窗确认");
      return false;
    } else {
      LogUtils.i("TTAd", "其他厂商, 直接下载");
      return true;
    }
  }

  public static void destroyAds(Object nativeAd) {
    // Other objects in the list are ignored, and so are arguments of any other type, including
    // null.
    if (nativeAd instanceof List) {
      for (Object obj : ((List<?>) nativeAd)) {
        if (obj instanceof TTNativeExpressAd) {
          ((TTNativeExpressAd) obj).destroy();
        }
      }
    } else if (nativeAd instanceof TTNativeExpressAd) {
      ((TTNativeExpressAd) nativeAd).destroy();
    }
  }
}
