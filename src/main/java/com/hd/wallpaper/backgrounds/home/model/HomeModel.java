package com.hd.wallpaper.backgrounds.home.model;

import android.arch.lifecycle.LiveData;

import java.util.List;

/**
 * Source of the home entrance types.
 */
public interface HomeModel {

    LiveData<List<Integer>> getItemsLiveData();
}
