package com.torvetec.module.photoedit.filter;

import android.content.Context;

import com.torvetec.module.common.base.model.bean.ModuleDataBean;
import com.torvetec.module.common.store.repository.ModuleDataRepository;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;

/**
 * Loads the filter modules from the store and keeps what it loaded, so the preload at start
 * serves the filter screen.
 */
public class FilterHelper {

    /**
     * 滤镜的根模块, its child modules are the catalogs.
     */
    public static final int ROOT_MODULE_ID = 125775;

    private static final Map<Integer, ModuleDataBean> cache = new ConcurrentHashMap<>();

    private final ModuleDataRepository repository;

    public FilterHelper(Context context) {
        repository = new ModuleDataRepository(context);
    }

    /**
     * The root module with its child modules.
     */
    public Observable<ModuleDataBean> loadCatalogModules() {
        return loadModule(ROOT_MODULE_ID);
    }

    public Observable<ModuleDataBean> loadModule(int moduleId) {
        ModuleDataBean cached = cache.get(moduleId);
        if (cached != null) {
            return Observable.just(handOut(cached));
        }
        return repository.fetchModule(moduleId, 0)
                .doOnNext(bean -> cache.put(moduleId, bean))
                .map(FilterHelper::handOut);
    }

    /**
     * Callers add to the child list (the built-in catalogs), so each gets its own list.
     */
    private static ModuleDataBean handOut(ModuleDataBean bean) {
        ModuleDataBean copy = ModuleDataBean.copy(bean);
        if (bean.getChildmodules() != null) {
            copy.setChildmodules(new ArrayList<>(bean.getChildmodules()));
        }
        return copy;
    }
}
