package com.torvetec.module.flavors;

import com.qb.quwanptu.camera.R;

/**
 * Look of the app's flavour: the name and art of each home entrance (-1 where it has none).
 */
public final class UiSetting {

    public enum EntranceResource {
        noFunction(-1, -1, -1, -1),
        figure(R.string.entrance_figure, R.drawable.entrance_icon_figure, -1, R.drawable.entrance_bg_figure),
        filter(R.string.entrance_filter, R.drawable.entrance_icon_filter, -1, R.drawable.entrance_bg_filter),
        old(R.string.entrance_old, R.drawable.entrance_icon_old, -1, R.drawable.entrance_bg_old),
        child(R.string.entrance_child, R.drawable.entrance_icon_child, -1, R.drawable.entrance_bg_child),
        hairChange(R.string.entrance_hair_change, R.drawable.entrance_icon_hair_change, -1, R.drawable.entrance_bg_hair_change),
        wallpaper(R.string.entrance_wallpaper, R.drawable.entrance_icon_wallpaper, -1, R.drawable.entrance_bg_wallpaper),
        smallVideo(R.string.entrance_small_video, R.drawable.entrance_icon_small_video, -1, R.drawable.entrance_bg_small_video),
        genderChange(R.string.entrance_gender_change, R.drawable.entrance_icon_gender_change, -1, R.drawable.entrance_bg_gender_change);

        public final int nameRes;
        public final int iconRes;
        public final int logoRes;
        public final int bgRes;

        EntranceResource(int nameRes, int iconRes, int logoRes, int bgRes) {
            this.nameRes = nameRes;
            this.iconRes = iconRes;
            this.logoRes = logoRes;
            this.bgRes = bgRes;
        }
    }

    private UiSetting() {
    }
}
