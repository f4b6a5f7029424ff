package com.calnenor.ad.commerce.ab;

import android.content.Context;

import com.calnenor.ad.commerce.CommerceEnv;
import com.calnenor.ad.commerce.ab.base.AbPrefs;

import java.util.Random;

/**
 * 海外广告请求开关：按 AB 下发的 api 请求分配比例（sp_percent_for_tx）决定本机是否请求
 */
public class AdRequestSwitch {

    private static volatile AdRequestSwitch instance;

    public static AdRequestSwitch getInstance() {
        if (instance == null) {
            synchronized (AdRequestSwitch.class) {
                if (instance == null) {
                    instance = new AdRequestSwitch();
                }
            }
        }
        return instance;
    }

    /**
     * 本机固定落在 0~99 的某个分桶，分桶小于分配比例时允许请求
     */
    public boolean isAllowed() {
        Context context = CommerceEnv.instance.getAppContext();
        AbPrefs prefs = AbPrefs.getInstance(context);
        int bucket = prefs.getInt("ad_request_bucket", -1);
        if (bucket < 0) {
            bucket = new Random().nextInt(100);
            prefs.putInt("ad_request_bucket", bucket);
        }
        // 未下发时与 AbManager 的默认比例一致
        int percent = prefs.getInt("sp_percent_for_tx", 50);
        return bucket < percent;
    }
}
