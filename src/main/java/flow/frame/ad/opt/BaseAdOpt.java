package flow.frame.ad.opt;

import flow.frame.ad.AdType;
import flow.frame.ad.creator.AdCreator;
import flow.frame.ad.requester.AdInfo;
import flow.frame.ad.requester.AdRequestResult;
import flow.frame.lib.IAdHelper;

/**
 * 广告源基类：子类给出支持的广告类、加载方式与释放方式
 */
public abstract class BaseAdOpt extends AdCreator {

    public BaseAdOpt(String name, AdType... adTypes) {
        super(name, adTypes);
    }

    @Override
    public void prepare(AdRequestResult result, IAdHelper.IAdLoader loader) {
        // 子类登记自己的过滤类型与外部加载器
    }

    /**
     * 本广告源能展示的广告类
     */
    protected abstract Class[] getAdClasses();

    public boolean isAd(Object ad) {
        return isInstance(ad, getAdClasses());
    }

    public void bindAd(AdRequestResult result, AdInfo info) {
    }

    public void destroy2(AdRequestResult result, Object ad) {
    }

    @Override
    public final boolean canHandle(Object ad) {
        return isAd(ad);
    }

    @Override
    public final void onLoaded(AdRequestResult result, AdInfo info) {
        bindAd(result, info);
    }

    @Override
    public final void destroyAd(AdRequestResult result, Object ad) {
        destroy2(result, ad);
    }
}
