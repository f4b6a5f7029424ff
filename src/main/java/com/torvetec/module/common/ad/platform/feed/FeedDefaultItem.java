package com.torvetec.module.common.ad.platform.feed;

import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.torvetec.module.common.ads.selfload.LoadableAdSource;
import com.torvetec.module.common.ads.selfload.SelfLoadAdLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 自行加载快手 draw 视频广告
 */
public class FeedDefaultItem extends LoadableAdSource {

    public FeedDefaultItem(BaseModuleDataItemBean dataItem) {
        super(dataItem);
    }

    @Override
    public void load(ParamsBuilderHolder paramsBuilderHolder, final SelfLoadAdLoader.LoadCallback callback) {
        KsScene scene = new KsScene.Builder(Long.parseLong(getFirstFbId())).build();
        KsAdSDK.getLoadManager().loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int code, String msg) {
                callback.onFailure(FeedDefaultItem.this, code, msg);
            }

            @Override
            public void onDrawAdLoad(List<KsDrawAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    callback.onFailure(FeedDefaultItem.this, -1, "empty");
                    return;
                }
                callback.onSuccess(FeedDefaultItem.this, new ArrayList<Object>(ads));
            }
        });
    }
}
