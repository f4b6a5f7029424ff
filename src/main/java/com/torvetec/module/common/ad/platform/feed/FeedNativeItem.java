package com.torvetec.module.common.ad.platform.feed;

import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.torvetec.module.common.ads.selfload.LoadableAdSource;
import com.torvetec.module.common.ads.selfload.SelfLoadAdLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 自行加载快手开屏
 */
public class FeedNativeItem extends LoadableAdSource {

    public FeedNativeItem(BaseModuleDataItemBean dataItem) {
        super(dataItem);
    }

    @Override
    public void load(ParamsBuilderHolder paramsBuilderHolder, final SelfLoadAdLoader.LoadCallback callback) {
        KsScene scene = new KsScene.Builder(Long.parseLong(getFirstFbId())).build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                callback.onFailure(FeedNativeItem.this, code, msg);
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ad) {
                List<Object> ads = new ArrayList<>();
                ads.add(ad);
                callback.onSuccess(FeedNativeItem.this, ads);
            }
        });
    }
}
