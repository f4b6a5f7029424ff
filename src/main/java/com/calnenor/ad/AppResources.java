package com.calnenor.ad;

/**
 * 广告模块使用的应用资源
 */
public final class AppResources {

    public static final class string {
        public static final int app_name = R.string.app_name;
    }
}
