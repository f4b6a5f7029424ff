package flow.frame.ad.creator;

import flow.frame.ad.AdType;
import flow.frame.ad.requester.AdInfo;
import flow.frame.ad.requester.AdRequestResult;
import flow.frame.lib.IAdHelper;

/**
 * 一个广告源的处理者：准备加载器、识别自己加载的广告对象、绑定与销毁
 */
public abstract class AdCreator {
    public final String name;
    protected final AdType[] adTypes;

    public AdCreator(String name, AdType... adTypes) {
        this.name = name;
        this.adTypes = adTypes != null ? adTypes : new AdType[0];
    }

    /**
     * 每次加载前调用，向加载器登记过滤类型与外部加载器
     */
    public abstract void prepare(AdRequestResult result, IAdHelper.IAdLoader loader);

    /**
     * 是否由自己处理该广告对象
     */
    public abstract boolean canHandle(Object ad);

    /**
     * 广告加载成功后调用
     */
    public void onLoaded(AdRequestResult result, AdInfo info) {
    }

    /**
     * 释放广告对象
     */
    public abstract void destroyAd(AdRequestResult result, Object ad);

    /**
     * 广告对象是否属于 classes 中的某个类型
     */
    protected static boolean isInstance(Object ad, Class[] classes) {
        if (ad == null || classes == null) {
            return false;
        }
        for (Class c : classes) {
            if (c.isInstance(ad)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return name;
    }
}
