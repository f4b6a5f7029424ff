/*
 * Loads ad sources that the SDK does not request itself. loadAd asks CalneNorFactory for a
 * LoadableAdSource matching the current ad source info and hands it this loader as the parameter
 * holder. It wraps the SDK's outer listener in CallbackAdapter, so success becomes onFinish with
 * the ads keyed by the first id, and failure becomes onException with the source's code. Until
 * setParamsBuilder runs, getParamsBuilder returns null to the sources. Each request may take up to
 * one minute.
 */
package com.torvetec.module.common.ads.selfload;

import com.cs.bd.ad.params.AdSdkParamsBuilder;
import com.cs.bd.ad.params.OuterAdLoader;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdInfoBean;
import com.cs.bd.commerce.util.LogUtils;
import com.torvetec.module.common.ad.AdRequestBuilder;
import com.torvetec.module.common.ad.type.CalneNorFactory;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 独立处理不在SDK请求范围内的广告源
 */
public class SelfLoadAdLoader extends OuterAdLoader implements LoadableAdSource.ParamsBuilderHolder {
    private final AdRequestBuilder.Options host;

    private AdSdkParamsBuilder paramsBuilder;

    public SelfLoadAdLoader(AdRequestBuilder.Options host) {
        this.host = host;
    }

    public void setParamsBuilder(AdSdkParamsBuilder builder) {
        paramsBuilder = builder;
    }

    @Override
    public void loadAd(OuterSdkAdSourceListener outerSdkAdSourceListener) {
        LoadableAdSource loadableAdSource = CalneNorFactory.forDataSource(getAdSourceInfo()).createModule(getAdSourceInfo());
        if (loadableAdSource != null) {
            LogUtils.i("AdProvider", String.format("SelfLoadDispatcher-开始请求该广告源=%d 广告样式=%d 广告id=%s", getAdSourceType(), getAdSourceInfo().getOnlineAdvType(), getAdRequestId()));
            // This loader is passed as the holder, so the source reads whichever builder was last
            // given to setParamsBuilder.
            loadableAdSource.load(this, new CallbackAdapter(outerSdkAdSourceListener));
        } else {
            LogUtils.i("AdProvider", String.format("SelfLoadDispatcher-不支持请求该广告源=%d 广告样式=%d 广告id=%s", getAdSourceType(), getAdSourceInfo().getOnlineAdvType(), getAdRequestId()));
            // An unsupported source is reported at once through onException with code -100, so the
            // outer listener still gets an outcome.
            outerSdkAdSourceListener.onException(-100);
        }
    }

    @Override
    public AdSdkParamsBuilder getParamsBuilder() {
        return paramsBuilder;
    }

    @Override
    public long getTimeOut() {
        // One minute, that is 60000 ms.
        return TimeUnit.MINUTES.toMillis(1);
    }

    public interface LoadCallback {
        void onSuccess(LoadableAdSource adSource, List<Object> ads);

        void onFailure(LoadableAdSource adSource, int code, String msg);
    }

    static class CallbackAdapter implements LoadCallback {
        private final OuterSdkAdSourceListener listener;

        CallbackAdapter(OuterSdkAdSourceListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSuccess(LoadableAdSource adSource, List<Object> ads) {
            LogUtils.i("AdProvider", String.format("SelfLoadDispatcher-广告源=%d 广告样式=%d 广告id=%s 请求成功；广告数量=%d", adSource.getAdvDataSource(), adSource.getDataItem().getOnlineAdvType(), adSource.getFirstFbId(), ads.size()));
            SdkAdSourceAdInfoBean result = new SdkAdSourceAdInfoBean();
            // getFirstFbId returns null when the item has no ids, and that null is then passed as
            // the key for the ad list.
            result.addAdViewList(adSource.getFirstFbId(), ads);
            listener.onFinish(result);
        }

        @Override
        public void onFailure(LoadableAdSource adSource, int code, String msg) {
            LogUtils.w("AdProvider", String.format("SelfLoadDispatcher-广告源=%d 广告样式=%d 广告id=%s 请求失败；errorCode=%d, msg=%s", adSource.getAdvDataSource(), adSource.getDataItem().getOnlineAdvType(), adSource.getFirstFbId(), code, msg));
            // Only the code reaches the outer listener; the message is kept in the log alone.
            listener.onException(code);
        }
    }
}
