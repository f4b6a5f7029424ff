package com.torvetec.module.common.router;

import android.app.Application;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.torvetec.module.common.router.unlock.IUnlock;
import com.torvetec.module.common.router.unlock.UnlockService;
import com.torvetec.module.common.router.vip.IVipService;
import com.torvetec.module.common.router.vip.VipService;
import com.torvetec.module.framework.base.BaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes through ARouter ("/group" + "/path") and hands out the app's services.
 */
public class RouterHelper {

    private static final Map<Class<?>, Object> services = new HashMap<>();
    /**
     * Application the services were made for; a new one gets new services.
     */
    private static Application servicesApp;

    public static Postcard buildPostcard(String group, String path) {
        return ARouter.getInstance().build(group + path);
    }

    public static void navigate(String group, String path) {
        buildPostcard(group, path).navigation();
    }

    public static void navigate(String group, String path, Bundle bundle) {
        buildPostcard(group, path).with(bundle).navigation();
    }

    /**
     * One instance per service and application, created on first use: IVipService, IUnlock.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> service) {
        Application app = BaseApplication.getApplication();
        if (app != servicesApp) {
            services.clear();
            servicesApp = app;
        }
        Object instance = services.get(service);
        if (instance == null) {
            if (service == IVipService.class) {
                instance = new VipService();
            } else if (service == IUnlock.class) {
                instance = new UnlockService(app);
            } else {
                return null;
            }
            services.put(service, instance);
        }
        return (T) instance;
    }
}
