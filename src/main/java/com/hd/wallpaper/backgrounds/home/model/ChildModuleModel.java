package com.hd.wallpaper.backgrounds.home.model;

import android.content.Context;

import com.torvetec.module.common.base.model.bean.ModuleDataBean;
import com.torvetec.module.common.store.repository.ModuleDataRepository;

import io.reactivex.Observable;

/**
 * Pages one module of the theme store: pageId is the last page loaded (0 before the first), pages
 * the page count the server reported.
 */
public class ChildModuleModel {

    private final ModuleDataRepository repository;
    private final int moduleId;
    private int pageId;
    private int pages;

    public ChildModuleModel(Context context, int moduleId) {
        this.repository = new ModuleDataRepository(context);
        this.moduleId = moduleId;
    }

    /**
     * The next page, or null once the last page has been loaded.
     */
    public Observable<ModuleDataBean> requestPage() {
        if (pageId != 0 && pageId >= pages) {
            return null;
        }
        return repository.fetchModule(moduleId, pageId + 1);
    }

    /**
     * Page 1 again.
     */
    public Observable<ModuleDataBean> requestRefresh() {
        return repository.fetchModule(moduleId, 1);
    }

    /**
     * Records the page the server answered with and its page count; true when it is the last one.
     */
    public boolean isLastPage(int pageid, int pages) {
        this.pageId = pageid;
        this.pages = pages;
        return pageid >= pages;
    }
}
