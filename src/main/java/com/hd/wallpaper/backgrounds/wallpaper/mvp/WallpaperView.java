/*
 * Callbacks the presenter uses to push the module catalog and a module's contents to the screen,
 * plus the lifecycle owner that its LiveData observers are bound to.
 */
package com.hd.wallpaper.backgrounds.wallpaper.mvp;

import android.arch.lifecycle.LifecycleOwner;

import com.torvetec.module.common.base.model.bean.ContentInfoBean;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;
import com.torvetec.module.framework.base.view.BaseView;

import java.util.List;

/**
 * <br> ClassName:   WallpaperView
 * <br> Description: 壁纸界面Delegate
 */
public interface WallpaperView extends BaseView {

    LifecycleOwner getLifecycleOwner();

    void showCatalog(List<ModuleDataBean> catalogList);

    void showContents(List<ContentInfoBean> contentList);

}
