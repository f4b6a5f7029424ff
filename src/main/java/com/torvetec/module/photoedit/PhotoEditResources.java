package com.torvetec.module.photoedit;

/**
 * Resource ids of the photo edit screens and filters.
 */
public class PhotoEditResources {

    public static class Layouts {
        public static final int activity_save = R.layout.activity_save;
    }

    public static class Ids {
        public static final int save_preview = R.id.save_preview;
        public static final int save_remove_water_mark = R.id.save_remove_water_mark;
        public static final int save_save_to_photo = R.id.save_save_to_photo;
        public static final int save_share = R.id.save_share;
    }

    public static class Labels {
        /**
         * Thumbnail of the original ("默认") filter.
         */
        public static final int original = R.mipmap.photoedit_original;
        /**
         * A bitmap: the watermark transformation reads it as a BitmapDrawable.
         */
        public static final int watermark_torvetec = R.mipmap.watermark_torvetec;
    }

    public static class Strings {
        public static final int age_face_detact_fail = R.string.age_face_detact_fail;
        public static final int age_network_error = R.string.age_network_error;
        public static final int age_too_much_face = R.string.age_too_much_face;
        public static final int face_recognize_failed = R.string.face_recognize_failed;
        public static final int filter_process_failed = R.string.filter_process_failed;
        public static final int request_storage_permission_for_download = R.string.request_storage_permission_for_download;
        public static final int save_failed = R.string.save_failed;
        public static final int set_failed = R.string.set_failed;
        public static final int share = R.string.share;
    }
}
