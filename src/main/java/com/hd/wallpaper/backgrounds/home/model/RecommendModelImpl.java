package com.hd.wallpaper.backgrounds.home.model;

import android.content.Context;

import com.torvetec.module.common.base.model.bean.ModuleDataBean;
import com.torvetec.module.common.store.repository.ModuleDataRepository;

import io.reactivex.Observable;

/**
 * Fetches the recommend root module (its children are the tabs) from the theme store.
 */
public class RecommendModelImpl implements RecommendModel {

    /**
     * Store id of the recommend root module.
     */
    public static int ROOT_ID = 100;

    private final ModuleDataRepository repository;
    private int pageCount;

    public RecommendModelImpl(Context context) {
        repository = new ModuleDataRepository(context);
    }

    @Override
    public Observable<ModuleDataBean> requestData() {
        return repository.fetchModule(ROOT_ID, 1).doOnNext(this::updatePageCount);
    }

    private void updatePageCount(ModuleDataBean module) {
        pageCount = module.getPages();
    }

    @Override
    public void release() {
    }

    @Override
    public int getPageCount() {
        return pageCount;
    }
}
