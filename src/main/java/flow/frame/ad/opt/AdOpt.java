package flow.frame.ad.opt;

import flow.frame.ad.AdType;
import flow.frame.ad.creator.AdCreator;
import flow.frame.ad.requester.AdRequestResult;
import flow.frame.lib.IAdHelper;

/**
 * 激励视频等一次性广告的广告源基类
 */
public abstract class AdOpt extends AdCreator {

    public AdOpt(String name, AdType... adTypes) {
        super(name, adTypes);
    }

    @Override
    public void prepare(AdRequestResult result, IAdHelper.IAdLoader loader) {
        // 子类登记自己的过滤类型与外部加载器
    }

    /**
     * 本广告源能展示的广告类
     */
    protected abstract Class[] getSupportClasses();

    public boolean isSupported(Object ad) {
        return isInstance(ad, getSupportClasses());
    }

    public void destroy(AdRequestResult result, Object ad) {
    }

    @Override
    public final boolean canHandle(Object ad) {
        return isSupported(ad);
    }

    @Override
    public final void destroyAd(AdRequestResult result, Object ad) {
        destroy(result, ad);
    }
}
