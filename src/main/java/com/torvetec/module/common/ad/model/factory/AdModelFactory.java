package com.torvetec.module.common.ad.model.factory;

import android.content.Context;

import com.calnenor.ad.commerce.ab.AdConfig;

/**
 * 按场景取激励视频模型（1 壁纸解锁，4 编辑页解锁）；广告本身缓存在广告池中
 */
public class AdModelFactory {

    /**
     * @param context 展示广告时需要 Activity
     */
    public static AdModel create(Context context, int scene) {
        return new AdModel(context, scene, AdConfig.getInstance().getRewardVideoId());
    }
}
