package com.torvetec.module.common.ad.platform.gdt;

import com.cs.bd.ad.bean.CalneNorInfoBean;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.torvetec.module.common.ad.type.listener.ListenerAdBase;

/**
 * 广点通激励视频（工厂的 4 号类型），事件与播放完成由 sdk 回调转发
 */
public class GdtSplashAd extends ListenerAdBase<RewardVideoAD> {

    public GdtSplashAd(CalneNorInfoBean calneNorInfoBean, int adIndex) {
        super(calneNorInfoBean, adIndex);
    }

    @Override
    protected void bindAdObject(RewardVideoAD ad) {
        // 展示、点击、关闭与播放完成由 sdk 的加载回调转发
    }
}
