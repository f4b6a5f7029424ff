package com.torvetec.module.figureedit;

/**
 * Resource ids of the figure edit screens.
 */
public class FigureEditResources {

    public static class FigureEditStrings {
        public static final int figure_module = R.string.figure_module;
        public static final int unlock_figure_confirm_dialog_title = R.string.unlock_figure_confirm_dialog_title;
        public static final int video_ad_preparing = R.string.video_ad_preparing;
    }

    public static class FigureEditIds {
        /**
         * The positive button of the common dialogs (AnimatedDialog).
         */
        public static final int dialog_positive = R.id.dialog_positive;
    }
}
