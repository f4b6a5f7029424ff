// Stand-in for the maker's ad SDK (com.cs.bd.ad) AdSdkApi. There is no ad-config server here, so no virtual module has an ad
// source: every loadAdBean answers no fill through onAdFail, later, on the main thread. The
// statistics calls write to the log.
package com.cs.bd.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.params.AdSdkParamsBuilder;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;

public class AdSdkApi {
    private static final String TAG = "AdSdkApi";

    public static void loadAdBean(AdSdkParamsBuilder params) {
        Log.i(TAG, "loadAdBean: no ad source for module " + params.mVirtualModuleId);
        final AdSdkManager.ILoadAdvertDataListener listener = params.mLoadAdvertDataListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdFail(AdSdkManager.ERROR_NO_FILL));
        }
    }

    public static void sdkAdShowStatistic(Context context, BaseModuleDataItemBean item, SdkAdSourceAdWrapper wrapper,
                                          String tabCategory) {
        Log.i(TAG, "show " + tabCategory + " source=" + item.getAdvDataSource());
    }

    public static void sdkAdClickStatistic(Context context, BaseModuleDataItemBean item, SdkAdSourceAdWrapper wrapper,
                                           String tabCategory) {
        Log.i(TAG, "click " + tabCategory + " source=" + item.getAdvDataSource());
    }
}
