package com.torvetec.module.smallvideo;

/**
 * Resource ids of the small-video screens.
 */
public class Resources2 {

    public static class Layout2 {
        public static final int activity_small_video = R.layout.activity_small_video;
        public static final int item_ad = R.layout.item_ad;
        public static final int item_video = R.layout.item_video;
    }

    public static class Id2 {
        public static final int btn_refresh = R.id.btn_refresh;
        public static final int cl_mask_waiting_ad = R.id.cl_mask_waiting_ad;
        public static final int fl_ad_container = R.id.fl_ad_container;
        public static final int fl_title_mask = R.id.fl_title_mask;
        public static final int group_normal = R.id.group_normal;
        public static final int group_preview = R.id.group_preview;
        public static final int iv_back = R.id.iv_back;
        public static final int iv_like = R.id.iv_like;
        public static final int iv_mask_anim = R.id.iv_mask_anim;
        public static final int iv_preview = R.id.iv_preview;
        public static final int iv_to_preview = R.id.iv_to_preview;
        public static final int layout_error = R.id.layout_error;
        public static final int msl_container = R.id.msl_container;
        public static final int rv_container = R.id.rv_container;
        public static final int rv_refresh = R.id.rv_refresh;
        public static final int svv_video = R.id.svv_video;
        public static final int tv_label = R.id.tv_label;
        public static final int tv_like_count = R.id.tv_like_count;
        public static final int tv_set_callshow_preview_text = R.id.tv_set_callshow_preview_text;
        public static final int tv_set_callshow_text = R.id.tv_set_callshow_text;
        public static final int v_mask_set_callshow = R.id.v_mask_set_callshow;
        public static final int v_set_callshow = R.id.v_set_callshow;
        public static final int v_set_callshow_icon = R.id.v_set_callshow_icon;
        public static final int v_set_callshow_preview = R.id.v_set_callshow_preview;
        public static final int v_set_callshow_preview_icon = R.id.v_set_callshow_preview_icon;
        public static final int view_ripple_anim = R.id.view_ripple_anim;
        public static final int vs_mask_set_call_show = R.id.vs_mask_set_call_show;
    }

    public static class String2 {
        public static final int collect_count = R.string.collect_count;
        public static final int have_set_as_callshow = R.string.have_set_as_callshow;
        public static final int loading = R.string.loading;
        public static final int net_error = R.string.net_error;
        public static final int network_failed = R.string.network_failed;
        public static final int no_more_data = R.string.no_more_data;
        public static final int set_as_callshow = R.string.set_as_callshow;
        public static final int toast_downloading = R.string.toast_downloading;
        public static final int toast_error_setting_dial = R.string.toast_error_setting_dial;
        public static final int toast_error_setting_external_storage = R.string.toast_error_setting_external_storage;
        public static final int toast_error_setting_write_system = R.string.toast_error_setting_write_system;
        public static final int toast_save_file_failed = R.string.toast_save_file_failed;
        public static final int toast_set_ringtone_failed = R.string.toast_set_ringtone_failed;
        public static final int toast_setting_success = R.string.toast_setting_success;
        public static final int toast_unlock_success = R.string.toast_unlock_success;
    }

    public static class Drawable2 {
        public static final int anim_setting = R.drawable.anim_setting;
        public static final int bg_btn_callshow_enable = R.drawable.bg_btn_callshow_enable;
        public static final int bg_btn_callshow_r20 = R.drawable.bg_btn_callshow_r20;
        public static final int ic_btn_like_default = R.drawable.ic_btn_like_default;
        public static final int ic_btn_like_like = R.drawable.ic_btn_like_like;
    }
}
