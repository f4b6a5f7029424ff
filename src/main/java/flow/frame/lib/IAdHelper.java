package flow.frame.lib;

import android.content.Context;

import flow.frame.ad.AdType;
import flow.frame.ad.TTAdConfig;

/**
 * 广告加载相关接口的集合
 */
public interface IAdHelper {

    /**
     * 一次广告加载：过滤的广告类型，以及每种类型交给哪个外部加载器
     */
    interface IAdLoader {
        void setTTAdCfg(TTAdConfig config);

        void addFilterType(AdType type);

        void addOutAdLoader(AdType type, IOutAdLoader outAdLoader);

        void setAdTypes(AdType... types);

        void setOutLoaderTimeout(long timeout);

        /**
         * 开始加载，结果通过 listener 返回
         */
        void load(IAdListener listener);
    }

    /**
     * 外部加载器：用广告 sdk 请求一个广告源，结果通过 listener 返回
     */
    interface IOutAdLoader {
        void load(Context context, IOutLoaderListener listener, IAdSource source);
    }

    /**
     * 外部加载器回调
     */
    interface IOutLoaderListener {
        void onFinish(Object ad);

        void onException(int code);

        void onAdShowed(Object ad);

        void onAdClicked(Object ad);

        void onAdClosed(Object ad);

        void onAdVideoPlayFinish(Object ad);
    }

    /**
     * 广告源配置
     */
    interface IAdSource {
        String getAdUnitId();

        String getSourceInitId();
    }

    /**
     * 广告事件回调
     */
    interface IAdListener {
        void onAdLoaded(Object ad);

        void onAdShowed(Object ad);

        void onAdClicked(Object ad);

        void onAdClosed(Object ad);

        void onAdFail(int code);

        void onVideoPlayFinish(Object ad);
    }
}
