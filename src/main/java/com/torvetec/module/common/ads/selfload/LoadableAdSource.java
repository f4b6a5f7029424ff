/*
 * Base for ad sources loaded outside the SDK's own request path. It wraps one data item and
 * exposes that item's data source and first id. Subclasses implement load, take request parameters
 * from a ParamsBuilderHolder and report through SelfLoadAdLoader.LoadCallback.
 */
package com.torvetec.module.common.ads.selfload;

import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.params.AdSdkParamsBuilder;

public abstract class LoadableAdSource {
    private final BaseModuleDataItemBean dataItem;

    public LoadableAdSource(BaseModuleDataItemBean dataItem) {
        this.dataItem = dataItem;
    }

    public final int getAdvDataSource() {
        return dataItem.getAdvDataSource();
    }

    public BaseModuleDataItemBean getDataItem() {
        return dataItem;
    }

    public final String getFirstFbId() {
        String[] fbIds = dataItem.getFbIds();
        // A null or empty id array yields null instead of throwing.
        return fbIds != null && fbIds.length > 0 ? fbIds[0] : null;
    }

    public abstract void load(ParamsBuilderHolder paramsBuilderHolder, SelfLoadAdLoader.LoadCallback callback);

    public interface ParamsBuilderHolder {
        AdSdkParamsBuilder getParamsBuilder();
    }
}
