package com.torvetec.module.common;

/**
 * Resources of the common module that its screens and dialogs name.
 */
public final class ModuleResources {

    private ModuleResources() {
    }

    public static final class id {
        public static final int tv_retry = R.id.tv_retry;
        public static final int unlock_vip_watch_video = R.id.unlock_vip_watch_video;
        public static final int unlock_vip_watch = R.id.unlock_vip_watch;
        public static final int unlock_vip_description = R.id.unlock_vip_description;
        public static final int unlock_vip_close = R.id.unlock_vip_close;
        public static final int unlock_vip_bg = R.id.unlock_vip_bg;
    }

    public static final class layout {
        public static final int dialog_unlock_vip_access = R.layout.dialog_unlock_vip_access;
    }

    public static final class string {
        public static final int dialog_reward_title = R.string.dialog_reward_title;
        public static final int dialog_unlock_this_time_access = R.string.dialog_unlock_this_time_access;
        public static final int dialog_unlock_24_hour_vip = R.string.dialog_unlock_24_hour_vip;
        public static final int dialog_unlock_24_hour_wallpaper = R.string.dialog_unlock_24_hour_wallpaper;
        public static final int dialog_reward_unlock_success = R.string.dialog_reward_unlock_success;
    }

    public static final class drawable {
        public static final int dialog_unlock_video = R.drawable.dialog_unlock_video;
        public static final int dialog_unlock_video2 = R.drawable.dialog_unlock_video2;
    }

    public static final class AnimResources {
        public static final int module_ad_slide_in_bottom = R.anim.module_ad_slide_in_bottom;
    }
}
