package flow.frame.ad;

import android.content.Context;
import android.util.Log;

import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.ad.bean.CalneNorInfoBean;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.params.AdSdkParamsBuilder;
import com.cs.bd.ad.params.AdSet;
import com.cs.bd.ad.params.OuterAdLoader;
import com.cs.bd.ad.sdk.TouTiaoAdCfg;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdInfoBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import flow.frame.lib.Env;
import flow.frame.lib.IAdHelper;

/**
 * 广告加载器：向广告 sdk 请求虚拟模块 vmId 的广告，sdk 下发的广告源交给登记的外部加载器加载
 */
public class AdLoader implements IAdHelper.IAdLoader {
    private static final String TAG = "AdLoader";
    /**
     * 没有登记外部加载器的广告源
     */
    public static final int ERROR_NO_OUT_LOADER = -100;

    private final Context context;
    private final Env env;
    private final int vmId;
    private final List<AdType> filterTypes = new ArrayList<>();
    private final Map<AdType, IAdHelper.IOutAdLoader> outLoaders = new HashMap<>();
    private TTAdConfig ttAdConfig;
    private long outLoaderTimeout = 30_000L;

    public AdLoader(Context context, Env env, int vmId) {
        this.context = context;
        this.env = env;
        this.vmId = vmId;
    }

    @Override
    public void setTTAdCfg(TTAdConfig config) {
        ttAdConfig = config;
    }

    @Override
    public void addFilterType(AdType type) {
        if (!filterTypes.contains(type)) {
            filterTypes.add(type);
        }
    }

    @Override
    public void addOutAdLoader(AdType type, IAdHelper.IOutAdLoader outAdLoader) {
        outLoaders.put(type, outAdLoader);
    }

    @Override
    public void setAdTypes(AdType... types) {
        filterTypes.clear();
        Collections.addAll(filterTypes, types);
    }

    @Override
    public void setOutLoaderTimeout(long timeout) {
        outLoaderTimeout = timeout;
    }

    @Override
    public void load(IAdHelper.IAdListener listener) {
        AdSet.Builder types = new AdSet.Builder();
        for (AdType type : filterTypes) {
            types.add(new AdSet.AdType(type.source, type.type));
        }
        AdSdkParamsBuilder.Builder builder = new AdSdkParamsBuilder.Builder(context, vmId,
                env != null ? env.getClientBuychannel() : null,
                env != null ? env.getUserFrom() : null,
                String.valueOf(vmId), new SdkListener(listener))
                .supportAdTypeArray(types.build())
                .outerAdLoader(new Dispatcher());
        if (ttAdConfig != null) {
            builder.touTiaoAdCfg(new TouTiaoAdCfg(ttAdConfig.getAdSlot()));
        }
        Log.d(TAG, "load vmId=" + vmId + " types=" + filterTypes);
        AdSdkApi.loadAdBean(builder.build());
    }

    /**
     * sdk 不能直接加载的广告源，交给对应类型的外部加载器
     */
    private class Dispatcher extends OuterAdLoader {
        @Override
        public void loadAd(OuterSdkAdSourceListener listener) {
            BaseModuleDataItemBean item = getAdSourceInfo();
            IAdHelper.IOutAdLoader outAdLoader = item == null ? null
                    : outLoaders.get(new AdType(item.getAdvDataSource(), item.getOnlineAdvType()));
            if (outAdLoader == null) {
                listener.onException(ERROR_NO_OUT_LOADER);
                return;
            }
            final String adUnitId = getAdRequestId();
            outAdLoader.load(context, new IAdHelper.IOutLoaderListener() {
                @Override
                public void onFinish(Object ad) {
                    SdkAdSourceAdInfoBean bean = new SdkAdSourceAdInfoBean();
                    List<Object> ads = new ArrayList<>();
                    if (ad != null) {
                        ads.add(ad);
                    }
                    bean.addAdViewList(adUnitId, ads);
                    listener.onFinish(bean);
                }

                @Override
                public void onException(int code) {
                    listener.onException(code);
                }

                @Override
                public void onAdShowed(Object ad) {
                    listener.onAdShowed(ad);
                }

                @Override
                public void onAdClicked(Object ad) {
                    listener.onAdClicked(ad);
                }

                @Override
                public void onAdClosed(Object ad) {
                    listener.onAdClosed(ad);
                }

                @Override
                public void onAdVideoPlayFinish(Object ad) {
                    listener.onVideoPlayFinish(ad);
                }
            }, new IAdHelper.IAdSource() {
                @Override
                public String getAdUnitId() {
                    return adUnitId;
                }

                @Override
                public String getSourceInitId() {
                    String[] fbIds = item.getFbIds();
                    return fbIds != null && fbIds.length > 1 ? fbIds[1] : null;
                }

                @Override
                public String toString() {
                    return "source " + item.getAdvDataSource() + "/" + item.getOnlineAdvType() + " id " + adUnitId;
                }
            });
        }

        @Override
        public long getTimeOut() {
            return outLoaderTimeout;
        }
    }

    /**
     * sdk 的结果与广告事件转给 listener
     */
    private static class SdkListener implements AdSdkManager.IVLoadAdvertDataListener {
        private final IAdHelper.IAdListener listener;

        SdkListener(IAdHelper.IAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAdInfoFinish(boolean cached, CalneNorInfoBean bean) {
            List<SdkAdSourceAdWrapper> ads = bean.getSdkAdSourceAdInfoBean() == null ? null
                    : bean.getSdkAdSourceAdInfoBean().getAdViewList();
            if (ads == null || ads.isEmpty()) {
                listener.onAdFail(AdSdkManager.ERROR_NO_FILL);
            } else {
                listener.onAdLoaded(ads.get(0).getAdObject());
            }
        }

        @Override
        public void onAdImageFinish(CalneNorInfoBean bean) {
        }

        @Override
        public void onAdFail(int errorCode) {
            listener.onAdFail(errorCode);
        }

        @Override
        public void onAdShowed(Object ad) {
            listener.onAdShowed(ad);
        }

        @Override
        public void onAdClicked(Object ad) {
            listener.onAdClicked(ad);
        }

        @Override
        public void onAdClosed(Object ad) {
            listener.onAdClosed(ad);
        }

        @Override
        public void onVideoPlayFinish(Object ad) {
            listener.onVideoPlayFinish(ad);
        }
    }
}
