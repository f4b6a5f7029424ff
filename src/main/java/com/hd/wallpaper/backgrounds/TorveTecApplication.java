package com.hd.wallpaper.backgrounds;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.calnenor.ad.commerce.CommerceEnv;
import com.calnenor.ad.commerce.KsSdkInitializer;
import com.calnenor.ad.commerce.MediationAdHelper;
import com.calnenor.ad.commerce.PangleAdHelper;
import com.calnenor.ad.commerce.ab.ABTestManager;
import com.calnenor.ad.commerce.ab.AbManager;
import com.calnenor.ad.commerce.ab.AdSwitchManager;
import com.cs.bd.commerce.util.LogUtils;
import com.hd.wallpaper.backgrounds.labels.ApplicationInitializer;
import com.torvetec.module.common.CommonApplication;
import com.torvetec.module.common.CommonConfig;
import com.torvetec.module.common.base.model.UserModel;
import com.torvetec.module.common.buychannel.BuyChannelManager;

/**
 * The app's process: sets up the commerce environment, the AB configs, the buy channel, the routes
 * and the ad SDKs before any screen opens.
 */
public class TorveTecApplication extends CommonApplication {

    private static final String TAG = "TorveTecApplication";

    /**
     * Statistics product id of the app.
     */
    private static final int STATISTICS_PRODUCT_ID = 676;

    /**
     * Route groups of the app and its modules; a group whose class is not in the app is skipped.
     */
    private static final String[] ROUTE_GROUPS = {"main", "photopick", "photoedit", "figureedit", "smallvideo"};

    public static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        // The commerce environment and the AB configs come first: stats, ads and the splash read them.
        initCommerceEnv();
        AbManager.createDefaultConfig();
        ABTestManager.createDefaultConfig();
        AdSwitchManager.createDefaultConfig();
        BuyChannelManager.init(this);
        initRouter();
        PangleAdHelper.initAdSdk(this);
        MediationAdHelper.initTtSdk(this);
        KsSdkInitializer.initKsSdk(this);
        ApplicationInitializer.initialize(this);
    }

    private void initCommerceEnv() {
        long installTime = System.currentTimeMillis();
        boolean upgradeUser = false;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            installTime = info.firstInstallTime;
            upgradeUser = info.lastUpdateTime > info.firstInstallTime;
        } catch (Exception e) {
            LogUtils.w(TAG, "package info not found: " + e);
        }
        CommerceEnv.init(this, false, CommonConfig.getCommonId(), STATISTICS_PRODUCT_ID,
                BuyChannelManager.getBuyChannel(this), UserModel.getInstance().getUserFlag(),
                BuyChannelManager.isBuyChannelValid(this), CommonConfig.getChannel(), CommonConfig.getChannel(),
                installTime, upgradeUser, false, false);
    }

    /**
     * Registers ARouter's own group and every route group of the app; ARouter can't scan for them here.
     */
    private void initRouter() {
        try {
            LogisticsCenter.addRouteGroupDynamic("arouter", new ARouter$$Group$$arouter());
        } catch (Exception e) {
            LogUtils.e(TAG, "arouter group: " + e);
        }
        for (String group : ROUTE_GROUPS) {
            try {
                Class<?> groupClass = Class.forName("com.alibaba.android.arouter.routes.ARouter$$Group$$" + group);
                LogisticsCenter.addRouteGroupDynamic(group, (IRouteGroup) groupClass.newInstance());
            } catch (ClassNotFoundException e) {
                LogUtils.w(TAG, "route group not in the app: " + group);
            } catch (Exception e) {
                LogUtils.e(TAG, "route group " + group + ": " + e);
            }
        }
        ARouter.init(this);
    }
}
