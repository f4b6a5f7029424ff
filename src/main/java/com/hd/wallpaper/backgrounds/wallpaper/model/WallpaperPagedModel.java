package com.hd.wallpaper.backgrounds.wallpaper.model;

import android.annotation.SuppressLint;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.util.SparseArray;

import com.torvetec.module.common.base.model.bean.ContentBean;
import com.torvetec.module.common.base.model.bean.ContentInfoBean;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;
import com.torvetec.module.common.store.repository.ModuleDataRepository;
import com.torvetec.module.framework.d.a.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <br> ClassName:   WallpaperPagedModel
 * <br> Description: 壁纸目录及分页内容; the catalog is the child modules of the wallpaper root module,
 * each module's contents are loaded page by page into one LiveData per module.
 */
public class WallpaperPagedModel {

    private static final String TAG = "WallpaperPagedModel";

    /**
     * Root module of the wallpaper catalog on the theme store.
     */
    public static int ROOT_MODULE_ID = 125600;

    @SuppressLint("StaticFieldLeak")
    private static WallpaperPagedModel instance;

    private final ModuleDataRepository repository;
    private final MutableLiveData<List<ModuleDataBean>> moduleList = new MutableLiveData<>();
    private final SparseArray<MutableLiveData<List<ContentInfoBean>>> contents = new SparseArray<>();
    /**
     * Per module: the last page loaded and the page count.
     */
    private final SparseArray<int[]> pageStates = new SparseArray<>();
    private final SparseArray<Boolean> loading = new SparseArray<>();

    public static synchronized WallpaperPagedModel getInstance(Context context) {
        if (instance == null) {
            instance = new WallpaperPagedModel(context.getApplicationContext());
        }
        return instance;
    }

    private WallpaperPagedModel(Context context) {
        repository = new ModuleDataRepository(context);
    }

    public LiveData<List<ModuleDataBean>> getModuleList() {
        return moduleList;
    }

    /**
     * Loads the catalog; a failure posts null.
     */
    public void loadFirstPage() {
        repository.fetchModule(ROOT_MODULE_ID, 1)
                .subscribe(root -> moduleList.setValue(root.getChildmodules() != null
                                ? new ArrayList<>(root.getChildmodules()) : new ArrayList<>()),
                        throwable -> {
                            LogUtil.error(TAG, "catalog: " + throwable);
                            moduleList.setValue(null);
                        });
    }

    /**
     * The same LiveData for the same module; its value is an ArrayList.
     */
    public LiveData<List<ContentInfoBean>> getContentLiveData(int moduleId) {
        MutableLiveData<List<ContentInfoBean>> liveData = contents.get(moduleId);
        if (liveData == null) {
            liveData = new MutableLiveData<>();
            contents.put(moduleId, liveData);
        }
        return liveData;
    }

    /**
     * Loads page 1 and replaces the list; a failure posts null.
     */
    public void loadContentPage(int moduleId) {
        loadPage(moduleId, 1);
    }

    /**
     * Appends the next page, until the last page is loaded.
     */
    public void loadNextContentPage(int moduleId) {
        int[] state = pageStates.get(moduleId);
        if (state == null || state[0] >= state[1]) {
            return;
        }
        loadPage(moduleId, state[0] + 1);
    }

    private void loadPage(int moduleId, int pageId) {
        if (Boolean.TRUE.equals(loading.get(moduleId))) {
            return;
        }
        loading.put(moduleId, true);
        MutableLiveData<List<ContentInfoBean>> liveData =
                (MutableLiveData<List<ContentInfoBean>>) getContentLiveData(moduleId);
        repository.fetchModule(moduleId, pageId)
                .subscribe(module -> {
                    loading.put(moduleId, false);
                    pageStates.put(moduleId, new int[]{module.getPageid(), module.getPages()});
                    ArrayList<ContentInfoBean> list = new ArrayList<>();
                    if (pageId > 1 && liveData.getValue() != null) {
                        list.addAll(liveData.getValue());
                    }
                    if (module.getContents() != null) {
                        for (ContentBean content : module.getContents()) {
                            if (content.getContentInfo() != null) {
                                list.add(content.getContentInfo());
                            }
                        }
                    }
                    liveData.setValue(list);
                }, throwable -> {
                    loading.put(moduleId, false);
                    LogUtil.error(TAG, "module " + moduleId + " page " + pageId + ": " + throwable);
                    if (pageId == 1) {
                        liveData.setValue(null);
                    }
                });
    }
}
