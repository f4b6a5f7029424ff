package com.hd.wallpaper.backgrounds.category.view;

import com.hd.wallpaper.backgrounds.wallpaperdetial.model.bean.TagResourceResult;
import com.torvetec.module.common.base.model.bean.ContentInfoBean;
import com.torvetec.module.common.base.model.bean.TagBean;
import com.torvetec.module.framework.base.view.BaseView;

import java.util.List;

/**
 * View of the category / tag / designer detail page.
 */
public interface CategoryDetailView extends BaseView {

    /**
     * The full content list loaded so far and the newest banner tags.
     */
    void onDataLoaded(List<ContentInfoBean> list, List<TagBean> tagBeans);

    /**
     * Counts, banner and title of the tag, from the newest page.
     */
    void onTagResourceLoaded(TagResourceResult result);

    /**
     * Shows or hides the loading row at the end of the grid.
     */
    void showLoading(boolean loadingVisible);
}
