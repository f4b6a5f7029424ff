package com.torvetec.module.smallvideo;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;

import com.torvetec.module.common.base.model.bean.ContentBean;
import com.torvetec.module.common.base.model.bean.ContentInfoBean;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;
import com.torvetec.module.common.store.repository.ModuleDataRepository;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * The call-show videos of the pager: pages of the small-video
 * module from the theme store, loaded one after the other.
 * Load states: 0 idle, 1 loaded, 2 network error, 3 no more, 4 loading.
 */
public class SmallVideoStore {

    /**
     * Module of the call-show videos in the theme store.
     */
    public static int MODULE_ID = 125801;

    private static SmallVideoStore sInstance;

    private final ModuleDataRepository repository;
    private final List<ContentInfoBean> items = new ArrayList<>();
    private final MutableLiveData<List<ContentInfoBean>> contents = new MutableLiveData<>();
    private final MutableLiveData<Integer> loadState = new MutableLiveData<>();
    private int nextPage = 1;
    private Disposable loading;

    private SmallVideoStore(Context context) {
        repository = new ModuleDataRepository(context.getApplicationContext());
        loadState.setValue(0);
    }

    public static synchronized SmallVideoStore getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SmallVideoStore(context);
        }
        return sInstance;
    }

    public LiveData<List<ContentInfoBean>> getContents() {
        return contents;
    }

    public LiveData<Integer> getLoadState() {
        return loadState;
    }

    public List<ContentInfoBean> getItems() {
        return items;
    }

    /**
     * Loads the next page unless one is loading or the last page was reached.
     */
    public void loadMore() {
        Integer state = loadState.getValue();
        if (loading != null || (state != null && state == 3)) {
            return;
        }
        loadState.setValue(4);
        loading = repository.fetchModuleData(MODULE_ID, nextPage, true)
                .subscribe(this::onPageLoaded, this::onPageFailed);
    }

    private void onPageLoaded(ModuleDataBean bean) {
        loading = null;
        List<ContentInfoBean> page = new ArrayList<>();
        if (bean != null && bean.getContents() != null) {
            for (ContentBean content : bean.getContents()) {
                if (content.getContentInfo() != null) {
                    page.add(content.getContentInfo());
                }
            }
        }
        if (page.isEmpty()) {
            loadState.setValue(3);
            return;
        }
        nextPage++;
        items.addAll(page);
        contents.setValue(new ArrayList<>(items));
        loadState.setValue(1);
    }

    private void onPageFailed(Throwable throwable) {
        loading = null;
        loadState.setValue(2);
    }

    /**
     * A failure seen elsewhere (e.g. the unlock ad never came): shown as a network error.
     */
    public void reportNetworkFailed() {
        if (loading == null) {
            loadState.setValue(2);
        }
    }
}
