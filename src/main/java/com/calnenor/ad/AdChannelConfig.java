package com.calnenor.ad;

import android.content.Context;
import android.text.TextUtils;

/**
 * 广告层使用的买量渠道与用户类型
 */
public class AdChannelConfig {

    // 应用类型：自然用户 / 买量用户
    public static final int APP_TYPE_ORGANIC = 0;
    public static final int APP_TYPE_BUY = 1;

    private static volatile String buyChannel;
    private static volatile int userFlag;

    public static void setChannelInfo(Context context, String channel, int flag) {
        buyChannel = channel;
        userFlag = flag;
    }

    /**
     * 有买量渠道且用户类型非自然用户时为买量用户
     */
    public static int getAppType() {
        return !TextUtils.isEmpty(buyChannel) && userFlag > 0 ? APP_TYPE_BUY : APP_TYPE_ORGANIC;
    }
}
