/*
 * Actions the wallpaper screen asks of its presenter: loading the catalog and a module's contents,
 * choosing a module, paging further and opening an item.
 */
package com.hd.wallpaper.backgrounds.wallpaper.mvp;

import com.torvetec.module.common.base.model.bean.ContentInfoBean;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;
import com.torvetec.module.framework.base.presenter.BasePresenter;

public interface WallpaperPresenter extends BasePresenter {

    /**
     * 加载目录
     */
    void loadCatalog();

    void loadContent();

    void selectModule(ModuleDataBean module);

    void openContent(ContentInfoBean contentInfo);

    void loadMore();

}
