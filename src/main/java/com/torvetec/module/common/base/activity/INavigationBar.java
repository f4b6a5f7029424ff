package com.torvetec.module.common.base.activity;

import com.torvetec.module.common.base.toolbar.ToolbarHolder;

/**
 * Screens choose whether the common toolbar is shown above their layout.
 */
public interface INavigationBar {

    enum NavigationBarStyle {
        NONE, NORMAL
    }

    NavigationBarStyle getNavigationBarStyle();

    void initToolbar(ToolbarHolder holder);
}
