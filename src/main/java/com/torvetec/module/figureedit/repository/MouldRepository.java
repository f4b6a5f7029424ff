/*
 * Loads mould module pages cache-first. Each page's response JSON is stored encrypted in shared
 * preferences together with a save time. fetchPage returns a fresh cache alone, an old cache
 * followed by a network fetch, or the network alone. Responses passed to onResponseReceived are
 * cached. A main-module response that has child modules clears every other cached page and keeps
 * only the main entry. preload fetches the main module, maps it to categories and requests each
 * category's page, only logging the results, so the fetches themselves fill the cache.
 */
package com.torvetec.module.figureedit.repository;

import android.content.Context;
import android.text.TextUtils;

import com.calnenor.ad.utils.AdLog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;
import com.torvetec.module.common.base.model.remote.net.security.StringCipher;
import com.torvetec.module.common.store.repository.ModuleDataRepository;
import com.torvetec.module.figureedit.bean.FigureCategory;
import com.torvetec.module.figureedit.util.mapper.FigureResponseMapper;
import com.torvetec.module.figureedit.util.mapper.FigureResultMapper;
import com.torvetec.module.framework.base.model.BaseModel;
import com.torvetec.module.framework.base.model.local.database.BaseDatabaseModel;
import com.torvetec.module.framework.base.model.local.sp.SharedPrefsBase;
import com.torvetec.module.framework.base.model.remote.net.BaseNetModel;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

public class MouldRepository extends BaseModel {

    /**
     * The page id treated as the main module. fetchMainPages requests it, resetMainModule keeps
     * only its entry, and parseBean parses only it as a module tree.
     */
    private static int mainModuleId = 125455;

    @Override
    protected SharedPrefsBase createLocalModel() {
        return createLocalSource();
    }

    @Override
    protected BaseNetModel createRemoteModel() {
        return createRemoteSource();
    }

    public MouldRepository(Context context) {
        super(context);
    }

    protected MouldLocalSource createLocalSource() {
        return new MouldLocalSource(context);
    }

    protected MouldRemoteSource createRemoteSource() {
        // The cast expects localModel to hold the MouldLocalSource built by createLocalModel.
        return new MouldRemoteSource(context, (MouldLocalSource) localModel);
    }

    public Observable<ModuleDataBean> fetchMainPages() {
        AdLog.infoWithTag("MouldModule", "获取模板分页");
        return ((MouldRemoteSource) remoteModel).fetchPage(mainModuleId);
    }

    public Observable<ModuleDataBean> fetchPage(int pageId) {
        AdLog.infoWithTag("MouldModule", "获取模板分页内容 : " + pageId);
        return ((MouldRemoteSource) remoteModel).fetchPage(pageId);
    }

    public static void preload(Context context) {
        AdLog.infoWithTag("MouldModule", "执行数据预加载");
        // A new repository is built for each call, and the subscriptions made below are not
        // stored.
        MouldRepository repo = new MouldRepository(context);
        Observable r = repo.fetchMainPages();

        // FigureResponseMapper expands the main response into items, each item is mapped to a
        // FigureCategory, and each category's page is fetched. Errors are only logged. When both
        // an old cache and a network result are emitted, the categories are processed once for
        // each emission.
        r.subscribeOn(io.reactivex.schedulers.Schedulers.io()).flatMapIterable(new FigureResponseMapper()).map(new FigureResultMapper()).subscribe((Consumer<FigureCategory>) category -> {
            preloadModules(repo, category);
        }, (Consumer<Throwable>) e -> onPreloadError(e));

    }

    private static void preloadModules(MouldRepository repo, FigureCategory category) throws Exception {
        AdLog.infoWithTag("MouldModule", "数据预加载: 加载模块 :" + category.id);

        // No scheduler is set here, because the cache and remote parts built by fetchPage already
        // subscribe on io.
        repo.fetchPage(category.id).subscribe((Consumer<ModuleDataBean>) cmsBean -> {
            onModuleLoaded(cmsBean);
        }, (Consumer<Throwable>) e -> onChildModuleError(e));
    }

    /**
     * Only logs the loaded module; caching happens inside MouldRemoteSource.
     */
    private static void onModuleLoaded(ModuleDataBean cmsBean) throws Exception {
        if (cmsBean!=null) {
            AdLog.infoWithTag("MouldModule", "数据预加载: 加载子模块 :" +cmsBean.getModuleName());
        }
    }

    private static void onChildModuleError(Throwable e) throws Exception {
        AdLog.errorWithTag("MouldModule", "数据预加载 加载子模块 失败: "+e.getMessage());
    }

    private static void onPreloadError(Throwable e) throws Exception {
        AdLog.errorWithTag("MouldModule", "数据预加载 加载模块 失败: "+e.getMessage());
    }

    @Override
    protected BaseDatabaseModel createDatabaseModel() {
        return null;
    }

    /**
     * Uses a private preferences file named module_mould. For each module id it stores the
     * encrypted JSON under id_<id> and the last save time in milliseconds under millions_<id>.
     */
    static class MouldLocalSource extends SharedPrefsBase {
        MouldLocalSource(Context context) {
            super(context, "module_mould", Context.MODE_PRIVATE);
        }

        void saveModule(int moduleId, String jsonCache) {
            String encryptJson;
            try {
                // The JSON is trimmed before encryption. If encryption fails, neither the value
                // nor the timestamp is written, so any earlier entry stays.
                encryptJson = StringCipher.encrypt(jsonCache.trim(), "YOUR_KEY");
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            putString("id_" + moduleId, encryptJson);
            saveTimestamp(moduleId, System.currentTimeMillis());
        }

        String loadModule(int moduleId) {
            String cacheJson = getString("id_" + moduleId, "");
            if (TextUtils.isEmpty(cacheJson)) {
                // A missing entry returns the empty default. If decryption throws, the stored text
                // is returned unchanged.
                return cacheJson;
            }

            try {
                String decryptJson = StringCipher.decrypt(cacheJson, "YOUR_KEY");
                return decryptJson;
            } catch (Exception e) {
                e.printStackTrace();
                return cacheJson;
            }
        }

        private void saveTimestamp(int moduleId, long lastSyncTime) {
            putLong("millions_" + moduleId, lastSyncTime);
        }

        long getTimestamp(int moduleId) {
            // Returns 0 when nothing was saved, so isCacheFresh treats such a page as stale.
            return getLong("millions_" + moduleId, 0L);
        }

        // 清空缓存，只保留主模块的数据
        void resetMainModule() {
            // The value and timestamp are read before clear() and written back afterwards.
            // saveModule stamps the current time, and the following line restores the old one, so
            // the main entry keeps its original age.
            String cacheJson = loadModule(mainModuleId);
            long oldTime = getTimestamp(mainModuleId);
            clear();
            saveModule(mainModuleId, cacheJson);
            saveTimestamp(mainModuleId, oldTime);


        }
    }

    static class MouldRemoteSource extends ModuleDataRepository {

        private MouldLocalSource localSource;

        MouldRemoteSource(Context context, MouldLocalSource localSource) {
            super(context);
            this.localSource = localSource;
        }

        @Override
        public void onResponseReceived(int pageId, String jsonCache) {
            cacheResponse(pageId, jsonCache);
        }

        /**
         * Example: a cache saved 30 hours ago yields concat(cache, remote), so the subscriber
         * first receives the parsed cached bean and then the network bean. With no cache, only
         * remote is returned.
         */
        Observable<ModuleDataBean> fetchPage(int pageId) {

            String cacheJson = getCachedJson(pageId);
            Observable cache = null;
            if (!TextUtils.isEmpty(cacheJson)) {
                // The cached string is read at call time, but parsing is deferred into the map on
                // an io thread.
                cache = Observable.just(0).subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(i -> parseCachedBean(pageId, cacheJson, i));
            }

            // A cache younger than 24 hours, 86400000 ms, is returned alone without any network
            // call. An older cache is emitted first and the network result follows it through
            // Observable.concat(cache, remote).
            if (cache != null && isCacheFresh(pageId)) {
                return cache;
            }

            boolean isMainModule = isMainModule(pageId);
            // The main module passes false as the third argument and every other page passes true.
            // Each network bean goes through refreshCache before it is emitted.
            Observable remote = fetchModuleData(pageId, 0, !isMainModule).subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(cmsBean -> refreshCache(isMainModule, cmsBean));

            if (cache == null) {
                return remote;
            }

            return Observable.concat(cache, remote);
        }

        private ModuleDataBean parseCachedBean(int pageId, String jsonCache, Integer integer) throws Exception {
            return parseBean(pageId, jsonCache);
        }

        /**
         * For the main module, a response with child modules resets the store to the main entry
         * only. The bean is returned unchanged in every case.
         */
        private ModuleDataBean refreshCache(boolean isMainModule, ModuleDataBean cmsBean) throws Exception {
            if (isMainModule) {
                if (hasChildModules(cmsBean)) {
                    localSource.resetMainModule();
                }
            }
            return cmsBean;
        }

        /**
         * Reads data.<pageId> from the response. The page is saved only when that object parses to
         * a bean with a non-zero module id that has child modules or contents, so an empty page
         * never replaces a cached one. The whole response text is stored, not just the page
         * object.
         */
        private void cacheResponse(int pageId, String jsonCache) {
            if (jsonCache != null && !jsonCache.isEmpty()) {
                JsonObject jsonObject2 = JsonParser.parseString(jsonCache).getAsJsonObject();
                JsonObject moduleJson = jsonObject2.getAsJsonObject("data");
                JsonElement moduleJson2 = moduleJson.get(String.valueOf(pageId));
                if (moduleJson2 == null) {
                    return;
                }
                Gson g = new Gson();
                ModuleDataBean info = g.fromJson(moduleJson2, ModuleDataBean.class);
                if (info == null || info.getModuleId() == 0) {
                    return;
                }

                if (localSource != null && (hasChildModules(info) || hasContents(info))) {
                    localSource.saveModule(pageId, jsonCache);
                    localSource.saveTimestamp(pageId, System.currentTimeMillis());
                }
            }
        }

        private boolean isCacheFresh(int pageId) {
            long now = System.currentTimeMillis();
            // Example: a page saved at t=0 and checked at t=90,000,000 ms differs by more than
            // 86,400,000, so it is stale. Without a local source, no page is ever fresh.
            return localSource != null && now - localSource.getTimestamp(pageId) < 86400000L;
        }

        /**
         * Returns null for an absent or empty entry, so fetchPage builds no cache observable for
         * it.
         */
        private String getCachedJson(int pageId) {
            String cacheJson = localSource.loadModule(pageId);
            if (!TextUtils.isEmpty(cacheJson)) {
                return cacheJson;
            }
            return null;
        }

        private boolean isMainModule(int pageId) {
            return pageId == mainModuleId;
        }

        /**
         * The main module's JSON is parsed as a tree with parseModuleTree, and every other page as
         * a single module with parseModule.
         */
        private ModuleDataBean parseBean(int pageId, String jsonCache) {

            if (isMainModule(pageId)) {
                return parseModuleTree(pageId, jsonCache);
            }

            return parseModule(pageId, jsonCache);
        }

        private boolean hasChildModules(ModuleDataBean cmsBean) {
            return cmsBean != null && cmsBean.getChildmodules() != null && !cmsBean.getChildmodules().isEmpty();
        }

        private boolean hasContents(ModuleDataBean cmsBean) {
            return cmsBean != null && cmsBean.getContents() != null && !cmsBean.getContents().isEmpty();
        }
    }
}
