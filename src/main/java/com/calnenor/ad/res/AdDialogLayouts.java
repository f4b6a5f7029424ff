package com.calnenor.ad.res;

import com.calnenor.ad.R;

/**
 * 广告弹窗布局
 */
public final class AdDialogLayouts {
    public static final int dialog_ad_gdt_native = R.layout.dialog_ad_gdt_native;
}
