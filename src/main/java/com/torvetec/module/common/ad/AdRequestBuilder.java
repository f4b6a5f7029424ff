/*
 * Starts an SDK params builder with the application context and a virtual module id, leaving the
 * four other constructor arguments null; AdLoader2 rebuilds the final params with real values.
 */
package com.torvetec.module.common.ad;

import com.cs.bd.ad.params.AdSdkParamsBuilder;
import com.torvetec.module.framework.base.BaseApplication;

/**
 * 广告请求配置
 */

public final class AdRequestBuilder extends AdSdkParamsBuilder.Builder {

    private Options options;

    public AdRequestBuilder(int virtualModuleId) {
        super(
                BaseApplication.getApplication(),
                virtualModuleId,
                null, // 由外部构建流程自行设置
                null, // 由外部构建流程自行设置
                null, // 由外部构建流程自行设置
                null  // 由外部构建流程自行设置
        );
    }

    public static class Options {

    }

    public Options getOptions() {
        return options;
    }

}
