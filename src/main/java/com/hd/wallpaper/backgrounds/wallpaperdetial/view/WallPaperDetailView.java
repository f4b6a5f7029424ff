package com.hd.wallpaper.backgrounds.wallpaperdetial.view;

import com.torvetec.module.common.base.model.bean.ContentInfoBean;
import com.torvetec.module.framework.base.view.BaseView;

import java.util.List;

/**
 * View of the wallpaper detail pager.
 */
public interface WallPaperDetailView extends BaseView {

    /**
     * The whole list; position is the page to show, 0 keeps the current one.
     */
    void showWallpapers(List<ContentInfoBean> list, int position);

    void showNoMoreData();

    void showLoading();

    void hideLoading();

    /**
     * Stat of an action: "3" like, "4" share, "5" lock screen.
     */
    void reportAction(boolean success, String code);

    /**
     * The wallpaper at position is on disk.
     */
    void onDownloaded(int position);
}
