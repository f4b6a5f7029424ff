package com.hd.wallpaper.backgrounds.home.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;

import com.calnenor.ad.commerce.ab.AbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Home entrances: 0 old photo, 1 cut-out, 2 filter, 3 wallpaper, 4 younger, 5 call show, 6 hair
 * colour, 7 gender. The wallpaper entrance follows the AB wallpaper switch.
 */
public class NewHomeModel implements HomeModel {

    private static final int[] ENTRANCES = {0, 1, 2, 3, 4, 5, 6, 7};
    private static final int ENTRANCE_WALLPAPER = 3;

    private final MutableLiveData<List<Integer>> itemsLiveData = new MutableLiveData<>();

    public NewHomeModel(Context context) {
        boolean wallpaperEnabled = AbManager.createDefaultConfig().isWallpaperEnabled();
        List<Integer> items = new ArrayList<>();
        for (int type : ENTRANCES) {
            if (type != ENTRANCE_WALLPAPER || wallpaperEnabled) {
                items.add(type);
            }
        }
        itemsLiveData.setValue(items);
    }

    @Override
    public LiveData<List<Integer>> getItemsLiveData() {
        return itemsLiveData;
    }
}
