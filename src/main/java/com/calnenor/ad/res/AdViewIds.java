package com.calnenor.ad.res;

import com.calnenor.ad.R;

/**
 * 广告弹窗中的 view id
 */
public final class AdViewIds {
    public static final int coolmoney_ad_root = R.id.coolmoney_ad_root;
    public static final int coolmoney_video_ad_gdt_ad_container = R.id.coolmoney_video_ad_gdt_ad_container;
    public static final int coolmoney_video_ad = R.id.coolmoney_video_ad;
    public static final int coolmoney_banner_ad_iv_image = R.id.coolmoney_banner_ad_iv_image;
    public static final int coolmoney_video_ad_tv_title = R.id.coolmoney_video_ad_tv_title;
    public static final int coolmoney_video_ad_tv_desc = R.id.coolmoney_video_ad_tv_desc;
    public static final int coolmoney_video_ad_iv_close = R.id.coolmoney_video_ad_iv_close;
}
