package com.hd.wallpaper.backgrounds.category.view;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;

/**
 * Behavior of the detail page's head: the head keeps its place, the list below scrolls on its own.
 */
public class CategoryTitleBehavior extends CoordinatorLayout.Behavior<View> {

    public CategoryTitleBehavior() {
    }
}
