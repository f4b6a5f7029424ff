// Stand-in for the maker's ad SDK (com.cs.bd.ad) params.OuterAdLoader: the app's loader for sources the SDK does not load itself.
package com.cs.bd.ad.params;

import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdInfoBean;

public abstract class OuterAdLoader {
    private BaseModuleDataItemBean adSourceInfo;

    public abstract void loadAd(OuterSdkAdSourceListener listener);

    public abstract long getTimeOut();

    public BaseModuleDataItemBean getAdSourceInfo() {
        return adSourceInfo;
    }

    public int getAdSourceType() {
        return adSourceInfo == null ? 0 : adSourceInfo.getAdvDataSource();
    }

    public String getAdRequestId() {
        String[] fbIds = adSourceInfo == null ? null : adSourceInfo.getFbIds();
        return fbIds != null && fbIds.length > 0 ? fbIds[0] : null;
    }

    public static class OuterSdkAdSourceListener {
        public void onFinish(SdkAdSourceAdInfoBean bean) {
        }

        public void onException(int code) {
        }

        public void onAdShowed(Object ad) {
        }

        public void onAdClicked(Object ad) {
        }

        public void onAdClosed(Object ad) {
        }

        public void onVideoPlayFinish(Object ad) {
        }
    }
}
