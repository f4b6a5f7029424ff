// Stand-in for the maker's ad SDK (com.cs.bd.ad) params.AdSdkParamsBuilder: the parameters of one ad request.
package com.cs.bd.ad.params;

import android.content.Context;

import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.sdk.GdtAdCfg;
import com.cs.bd.ad.sdk.TouTiaoAdCfg;

public class AdSdkParamsBuilder {
    public final Context mContext;
    public final int mVirtualModuleId;
    public final AdSdkManager.ILoadAdvertDataListener mLoadAdvertDataListener;
    public final AdSet mSupportAdObjectTypeArray;
    public final AdSet mFilterAdSourceArray;
    public final GdtAdCfg mGdtAdCfg;
    public final TouTiaoAdCfg mTouTiaoAdCfg;
    public final long mTimeOut;

    private AdSdkParamsBuilder(Builder builder) {
        mContext = builder.context;
        mVirtualModuleId = builder.virtualModuleId;
        mLoadAdvertDataListener = builder.listener;
        mSupportAdObjectTypeArray = builder.supportAdTypeArray;
        mFilterAdSourceArray = builder.filterAdSourceArray;
        mGdtAdCfg = builder.gdtAdCfg;
        mTouTiaoAdCfg = builder.touTiaoAdCfg;
        mTimeOut = builder.timeOut;
    }

    public static class Builder {
        private final Context context;
        private final int virtualModuleId;
        private final AdSdkManager.ILoadAdvertDataListener listener;
        private AdSet supportAdTypeArray;
        private AdSet filterAdSourceArray;
        private GdtAdCfg gdtAdCfg;
        private TouTiaoAdCfg touTiaoAdCfg;
        private long timeOut = 30_000L;

        public Builder(Context context, int virtualModuleId, String buyChannel, Integer userFrom,
                       String tabCategory, AdSdkManager.ILoadAdvertDataListener listener) {
            this.context = context;
            this.virtualModuleId = virtualModuleId;
            this.listener = listener;
        }

        public Builder outerAdLoader(OuterAdLoader loader) {
            return this;
        }

        public Builder supportAdTypeArray(AdSet set) {
            supportAdTypeArray = set;
            return this;
        }

        public Builder filterAdSourceArray(AdSet set) {
            filterAdSourceArray = set;
            return this;
        }

        public Builder gdtAdCfg(GdtAdCfg cfg) {
            gdtAdCfg = cfg;
            return this;
        }

        public Builder touTiaoAdCfg(TouTiaoAdCfg cfg) {
            touTiaoAdCfg = cfg;
            return this;
        }

        public AdSdkParamsBuilder build() {
            return new AdSdkParamsBuilder(this);
        }
    }
}
