package com.torvetec.module.common.ad;

import android.content.Context;

/**
 * 广告加载服务
 */

public interface AdLoadService {

    /**
     * Shared singleton loader for callers that do not inject their own service.
     */
    AdLoadService DEFAULT = AdLoader2.getInstance();

    /**
     * 加载广告
     *
     * @param builder  请求配置 {@link AdRequestBuilder}
     * @param listener 加载回调 {@link AdLoadListener}
     */
    void loadAd(Context context, AdRequestBuilder builder, AdLoadListener listener);

}
