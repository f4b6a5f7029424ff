/*
 * Maps a module data item to one of five singleton factories by its data-source code. Each factory
 * then builds an ad object from the item's online ad type, and two of them can also build a
 * self-loading source. Callers first pick a factory with forDataSource, then call createAd or
 * createModule on it. Unknown codes at either level give null rather than an exception. For some
 * type codes the class that gets built also depends on flags in the AdSdkParamsBuilder configs,
 * which are read only after a null check.
 */
package com.torvetec.module.common.ad.type;

import com.cs.bd.ad.bean.CalneNorInfoBean;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.params.AdSdkParamsBuilder;
import com.torvetec.module.common.ad.BaseAdObject;
import com.torvetec.module.common.ads.selfload.LoadableAdSource;
import com.torvetec.module.common.toutiao.BannerProvider;
import com.torvetec.module.common.toutiao.BannerSelfLoader;
import com.torvetec.module.common.toutiao.NativeExpressProvider;
import com.torvetec.module.common.toutiao.FeedSelfLoader;
import com.torvetec.module.common.toutiao.SplashProvider;
import com.torvetec.module.common.toutiao.SplashSelfLoader;
import com.torvetec.module.common.ad.platform.feed.FeedDefaultAd;
import com.torvetec.module.common.ad.platform.feed.FeedDefaultItem;
import com.torvetec.module.common.ad.platform.feed.FeedNativeAd;
import com.torvetec.module.common.ad.platform.feed.FeedNativeItem;
import com.torvetec.module.common.ad.platform.gdt.GdtBannerAd;
import com.torvetec.module.common.ad.platform.gdt.GdtInterstitialAd;
import com.torvetec.module.common.ad.platform.gdt.GdtNativeAd;
import com.torvetec.module.common.ad.platform.gdt.GdtNativeExpressAd;
import com.torvetec.module.common.ad.platform.gdt.GdtSplashAd;
import com.torvetec.module.common.ad.platform.gdt.GdtVideoAd;
import com.torvetec.module.common.ads.provider.ExpressBannerProvider;
import com.torvetec.module.common.ads.provider.ExpressPlainBannerProvider;
import com.torvetec.module.common.ads.provider.ExpressVideoBannerProvider;
import com.torvetec.module.common.ads.provider.FullScreenVideoProvider;
import com.torvetec.module.common.ads.provider.DrawFeedProvider;
import com.torvetec.module.common.ads.provider.InterstitialProvider;
import com.torvetec.module.common.ads.provider.RewardVideoProvider;
import com.torvetec.module.common.ads.provider.FeedProvider;

/**
 * 广告对象工厂
 */
public abstract class CalneNorFactory {

  /**
   * Picks the factory by bean.getAdvDataSource(): 62, 64, 69 and 70 each have one, and any other
   * value (for example 0) falls to EmptyFactory. Every call returns a shared INSTANCE, so the
   * factories hold no per-call state. A null bean throws NullPointerException.
   */
  public static CalneNorFactory forDataSource(BaseModuleDataItemBean bean) {
    switch (bean.getAdvDataSource()) {
      case 62:
        return GdtFactory.INSTANCE;
      case 64:
        return ModuleFactory.INSTANCE;
      case 69:
        return FeedFactory.INSTANCE;
      case 70:
        return ExpressFactory.INSTANCE;
      default:
        return EmptyFactory.INSTANCE;
    }
  }

  /**
   * Default for factories without self-loading sources is null, so callers must handle null; only
   * FeedFactory and ExpressFactory override it.
   */
  public LoadableAdSource createModule(BaseModuleDataItemBean bean) {
    return null;
  }

  /**
   * Implementations switch on calneNorInfoBean.getModuleDataItemBean().getOnlineAdvType() and
   * return null for types they do not handle; adObjId is passed through unchanged to the created
   * object.
   */
  public abstract BaseAdObject createAd(AdSdkParamsBuilder builder,
      CalneNorInfoBean calneNorInfoBean, int adObjId);

  /**
   * Fallback for unmatched data sources: createAd always returns null, and createModule keeps the
   * base null.
   */
  static class EmptyFactory extends CalneNorFactory {

    static final EmptyFactory INSTANCE = new EmptyFactory();

    private EmptyFactory() {
    }

    @Override
    public BaseAdObject createAd(AdSdkParamsBuilder builder, CalneNorInfoBean calneNorInfoBean,
        int adObjId) {
      return null;
    }
  }

  static class GdtFactory extends CalneNorFactory {

    static final GdtFactory INSTANCE = new GdtFactory();

    private GdtFactory() {
    }

    @Override
    public BaseAdObject createAd(AdSdkParamsBuilder builder, CalneNorInfoBean calneNorInfoBean,
        int adObjId) {
      // Types 1 and 5 share the banner class. Type 3 depends on the GDT config flag; for example,
      // with mGdtAdCfg null it builds GdtVideoAd.
      switch (calneNorInfoBean.getModuleDataItemBean().getOnlineAdvType()) {
        case 1:
        case 5:
          return new GdtBannerAd(calneNorInfoBean, adObjId);
        case 8:
          return new GdtNativeAd(calneNorInfoBean, adObjId);
        case 4:
          return new GdtSplashAd(calneNorInfoBean, adObjId);
        case 3:
          return isNativeExpress(builder)
              ? new GdtNativeExpressAd(calneNorInfoBean, adObjId)
              : new GdtVideoAd(calneNorInfoBean, adObjId);
        case 2:
          return new GdtInterstitialAd(calneNorInfoBean, adObjId);
      }
      return null;
    }

    /**
     * False when mGdtAdCfg is null, so a missing config selects the non-express branch.
     */
    private boolean isNativeExpress(AdSdkParamsBuilder builder) {
      return builder.mGdtAdCfg != null && builder.mGdtAdCfg.isUseNativeAdExpress();
    }
  }

  static class ModuleFactory extends CalneNorFactory {

    static final ModuleFactory INSTANCE = new ModuleFactory();

    private ModuleFactory() {
    }

    @Override
    public BaseAdObject createAd(AdSdkParamsBuilder builder, CalneNorInfoBean calneNorInfoBean,
        int adObjId) {
      // Type 8 here builds the ads.provider SplashProvider, written fully qualified because the
      // imported toutiao SplashProvider has the same simple name. Types 1, 5 and 2 give null when
      // their express flag is off, even though the type is known.
      switch (calneNorInfoBean.getModuleDataItemBean().getOnlineAdvType()) {
        case 1:
        case 5:
          return isBannerExpress(builder) ? new ExpressBannerProvider(calneNorInfoBean, adObjId) : null;
        case 8:
          return new com.torvetec.module.common.ads.provider.SplashProvider(calneNorInfoBean, adObjId);
        case 4:
          return new RewardVideoProvider(calneNorInfoBean, adObjId);
        case 6:
          return new FeedProvider(calneNorInfoBean, adObjId);
        case 7:
          return new FullScreenVideoProvider(calneNorInfoBean, adObjId);
        case 11:
          // With mTouTiaoAdCfg null, isDrawExpress is false and a DrawFeedProvider is built.
          return isDrawExpress(builder) ?
              new ExpressVideoBannerProvider(calneNorInfoBean, adObjId)
              : new DrawFeedProvider(calneNorInfoBean, adObjId);
        case 10:
          return new ExpressPlainBannerProvider(calneNorInfoBean, adObjId);
        case 2:
          return isInterstitialExpress(builder) ? new InterstitialProvider(calneNorInfoBean, adObjId)
              : null;
      }
      return null;
    }

    /**
     * Each of these three checks reads one flag of mTouTiaoAdCfg and returns false when that
     * config is null.
     */
    private boolean isInterstitialExpress(AdSdkParamsBuilder builder) {
      return (builder.mTouTiaoAdCfg != null)
          ? builder.mTouTiaoAdCfg.isUseInterstitialAdExpress()
          : false;
    }

    private boolean isBannerExpress(AdSdkParamsBuilder builder) {
      return (builder.mTouTiaoAdCfg != null)
          ? builder.mTouTiaoAdCfg.isUseBannerAdExpress()
          : false;
    }

    private boolean isDrawExpress(AdSdkParamsBuilder builder) {
      return (builder.mTouTiaoAdCfg != null) ? builder.mTouTiaoAdCfg.isUseDrawAdExpress() : false;
    }
  }

  static class FeedFactory extends CalneNorFactory {

    static final FeedFactory INSTANCE = new FeedFactory();

    private FeedFactory() {
    }

    @Override
    public LoadableAdSource createModule(BaseModuleDataItemBean bean) {
      // Only types 11 and 8 have self-loading items, and createAd below maps the same two types,
      // so both methods must change together.
      switch (bean.getOnlineAdvType()) {
        case 11:
          return new FeedDefaultItem(bean);
        case 8:
          return new FeedNativeItem(bean);
      }
      return null;
    }

    @Override
    public BaseAdObject createAd(AdSdkParamsBuilder builder, CalneNorInfoBean calneNorInfoBean,
        int adObjId) {
      switch (calneNorInfoBean.getModuleDataItemBean().getOnlineAdvType()) {
        case 11:
          return new FeedDefaultAd(calneNorInfoBean, adObjId);
        case 8:
          return new FeedNativeAd(calneNorInfoBean, adObjId);
      }
      return null;
    }
  }

  static class ExpressFactory extends CalneNorFactory {

    static final ExpressFactory INSTANCE = new ExpressFactory();

    private ExpressFactory() {
    }

    @Override
    public BaseAdObject createAd(AdSdkParamsBuilder builder, CalneNorInfoBean calneNorInfoBean,
        int adObjId) {
      // Type 8 here builds the imported toutiao SplashProvider, not the ads.provider one that
      // ModuleFactory uses.
      switch (calneNorInfoBean.getModuleDataItemBean().getOnlineAdvType()) {
        case 10:
          return new NativeExpressProvider(calneNorInfoBean, adObjId);
        case 5:
        case 1:
          return new BannerProvider(calneNorInfoBean, adObjId);
        case 8:
          return new SplashProvider(calneNorInfoBean, adObjId);
      }
      return null;
    }

    @Override
    public LoadableAdSource createModule(BaseModuleDataItemBean bean) {
      // Mirrors createAd type by type; for example, type 5 gives a BannerSelfLoader, paired with
      // the BannerProvider from createAd.
      switch (bean.getOnlineAdvType()) {
        case 10:
          return new FeedSelfLoader(bean);
        case 5:
        case 1:
          return new BannerSelfLoader(bean);
        case 8:
          return new SplashSelfLoader(bean);
      }
      return null;
    }
  }
}
