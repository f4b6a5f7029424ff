/*
 * Turns app, wallpaper and editor actions into statistics events and hands each one to the
 * inherited upload method. Most report methods build a StatisticsEvent directly from the commerce
 * app context, with a fixed event code and up to four string values placed in fixed slots. The
 * generic reportEvent and reportEventTexts overloads funnel into reportEventValues or
 * reportEventTextValues, where a negative number or an empty string means an unset slot.
 * reportNextDayEnter combines the first start time from UserModel with the once-only flag in
 * AppEnterPrefs, so the next-day event is sent at most once while that flag persists.
 */
package com.torvetec.module.common.stats;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.calnenor.ad.commerce.CommerceEnv;
import com.torvetec.module.common.base.model.UserModel;
import com.torvetec.module.framework.statistics.BaseStatistics;
import com.torvetec.module.framework.statistics.StatisticsEvent;

import java.util.Calendar;
import java.util.Date;

public class EventReporter extends BaseStatistics {

    /**
     * 上报应用使用时常（非精确）
     */
    public static void reportUseDuration(long seconds) {
        // Divides the input by 1000 and truncates to int, sending the quotient as text. For
        // example, 4500 gives "4", and zero or negative input gives "0".
        String second = "";
        if (seconds > 0) {
            second = String.valueOf((int) (seconds / 1000));
        } else {
            second = "0";
        }
        upload(new StatisticsEvent.Builder(CommerceEnv.instance.getAppContext(),
                "app_use_dur").setFirstValue(second).build());
    }

    /**
     * The size string is sent unchanged in the first slot.
     */
    public static void reportStorageAcquired(String storageSize) {
        upload(new StatisticsEvent.Builder(CommerceEnv.instance.getAppContext(),
                "storage_acq").setFirstValue(storageSize).build());
    }

    public static void reportMainFunc(int img_id) {
        upload(new StatisticsEvent.Builder(CommerceEnv.instance.getAppContext(),
                "main_func_a000").setFirstValue(String.valueOf(img_id)).build());
    }

    /**
     * Uses the same conversion as reportUseDuration: 2999 becomes "2", and anything not positive
     * becomes "0".
     */
    public static void reportMainLoadTime(long time) {
        String second = "";
        if (time > 0) {
            second = String.valueOf((int) (time / 1000));
        } else {
            second = "0";
        }
        upload(new StatisticsEvent.Builder(CommerceEnv.instance.getAppContext(),
                "main_load_time").setFirstValue(String.valueOf(second)).build());
    }

    public static void reportMainHome() {
        upload(new StatisticsEvent.Builder(CommerceEnv.instance.getAppContext(),
                "main_home_a000").build());
    }

    public static void reportMainExit() {
        upload(new StatisticsEvent.Builder(CommerceEnv.instance.getAppContext(),
                "main_exit_a000").build());
    }

    /**
     * id goes in the first slot and type in the second, both as decimal text.
     */
    public static void reportWallpaperList(int id, int type) {
        upload(new StatisticsEvent.Builder(CommerceEnv.instance.getAppContext(),
                "wp_list_a000").setFirstValue(String.valueOf(id)).setSecondValue(String.valueOf(type)).build());
    }

    public static void reportClassifyWallpaper(int classify_id) {
        upload(new StatisticsEvent.Builder(CommerceEnv.instance.getAppContext(),
                "classify_wp_a000").setFirstValue(String.valueOf(classify_id)).build());
    }

    public static void reportVipWallpaper(int wallpaper_id) {
        upload(new StatisticsEvent.Builder(CommerceEnv.instance.getAppContext(),
                "vip_wp_a000").setFirstValue(String.valueOf(wallpaper_id)).build());
    }

    public static void reportVipOld() {
        upload(new StatisticsEvent.Builder(CommerceEnv.instance.getAppContext(),
                "vip_old_a000").build());
    }

    public static void reportEditEntry(String origin) {
        upload(new StatisticsEvent.Builder(CommerceEnv.instance.getAppContext(),
                "ed_a000").setSecondValue(origin).build());
    }

    public static void reportEditMainFromF(String origin) {
        upload(new StatisticsEvent.Builder(CommerceEnv.instance.getAppContext(),
                "ed_main_f000").setSecondValue(origin).build());
    }

    /**
     * Unlike reportEditEntry and reportEditMainFromF, this method places origin in the first slot
     * instead of the second.
     */
    public static void reportEditMainFromA(String origin) {
        upload(new StatisticsEvent.Builder(CommerceEnv.instance.getAppContext(),
                "ed_main_a000").setFirstValue(origin).build());
    }

    public static void reportEditFilter(String filter) {
        upload(new StatisticsEvent.Builder(CommerceEnv.instance.getAppContext(),
                "ed_filter_f000").setSecondValue(filter).build());
    }

    public static void reportEditOld(String old) {
        upload(new StatisticsEvent.Builder(CommerceEnv.instance.getAppContext(),
                "ed_old_f000").setSecondValue(old).build());
    }

    public static void reportEditSticker(String sticker) {
        upload(new StatisticsEvent.Builder(CommerceEnv.instance.getAppContext(),
                "ed_sticker_f000").setSecondValue(sticker).build());
    }

    public static void reportEditStickerVip(int sticker_id) {
        upload(new StatisticsEvent.Builder(CommerceEnv.instance.getAppContext(),
                "ed_sticker_vip_a000").setFirstValue(String.valueOf(sticker_id)).build());
    }

    public static void reportEditStickerVipSuccess(int sticker_id) {
        upload(new StatisticsEvent.Builder(CommerceEnv.instance.getAppContext(),
                "ed_sticker_vip_suc").setFirstValue(String.valueOf(sticker_id)).build());
    }

    public static void reportEditSure(String type) {
        upload(new StatisticsEvent.Builder(CommerceEnv.instance.getAppContext(),
                "ed_sure_a000").setSecondValue(type).build());
    }

    public static void reportEditMainSave() {
        upload(new StatisticsEvent.Builder(CommerceEnv.instance.getAppContext(),
                "ed_main_save_a000").build());
    }

    public static void reportEditSave() {
        upload(new StatisticsEvent.Builder(CommerceEnv.instance.getAppContext(),
                "ed_save_f000").build());
    }

    /**
     * Success is sent as "1" and failure as "2" in the first slot.
     */
    public static void reportEditSaveResult(boolean sucess) {
        String result;
        if (sucess) {
            result = "1";
        } else {
            result = "2";
        }
        upload(new StatisticsEvent.Builder(CommerceEnv.instance.getAppContext(),
                "ed_save_a000").setFirstValue(result).build());
    }

    public static void reportWallpaperDownload(int wallpaper_id, int type) {
        upload(new StatisticsEvent.Builder(CommerceEnv.instance.getAppContext(),
                "wp_download_a000").setFirstValue(String.valueOf(wallpaper_id)).setSecondValue(String.valueOf(type)).build());
    }

    public static void reportWallpaperPay(int wallpaper_id, int type) {
        upload(new StatisticsEvent.Builder(CommerceEnv.instance.getAppContext(),
                "wp_pay_a000").setFirstValue(String.valueOf(wallpaper_id)).setSecondValue(String.valueOf(type)).build());
    }

    public static void reportWallpaperPaySuccess(int wallpaper_id) {
        upload(new StatisticsEvent.Builder(CommerceEnv.instance.getAppContext(),
                "wp_pay_suc").setFirstValue(String.valueOf(wallpaper_id)).build());
    }

    /**
     * apply_type goes into the fourth slot, leaving the third slot unset.
     */
    public static void reportWallpaperUse(int wallpaper_id, int type, String apply_type) {
        upload(new StatisticsEvent.Builder(CommerceEnv.instance.getAppContext(),
                "wp_use_a000").setFirstValue(String.valueOf(wallpaper_id)).setSecondValue(String.valueOf(type)).setFourthValue(apply_type).build());
    }

    /**
     * 自定义动态壁纸设置指导
     */
    public static void reportLiveWallpaperGuide() {
        upload(new StatisticsEvent.Builder(CommerceEnv.instance.getAppContext(),
                "lwguide_f000").build());
    }

    /**
     * 自定义动态壁纸使用
     */
    public static void reportLiveWallpaperGuideUse() {
        upload(new StatisticsEvent.Builder(CommerceEnv.instance.getAppContext(),
                "lwguide_use_a000").build());
    }

    /**
     * 自定义动态壁纸返回
     */
    public static void reportLiveWallpaperGuideBack() {
        upload(new StatisticsEvent.Builder(CommerceEnv.instance.getAppContext(),
                "lwguide_back_a000").build());
    }

    /**
     * 自定义动态壁纸设置成功
     */
    public static void reportLiveWallpaperGuideSuccess() {
        upload(new StatisticsEvent.Builder(CommerceEnv.instance.getAppContext(),
                "lwguide_suc").build());
    }

    public static void reportLiveWallpaperSwitch() {
        upload(new StatisticsEvent.Builder(CommerceEnv.instance.getAppContext(),
                "lw_switch").build());
    }

    //收集手机品牌
    public static void reportPhoneBrand() {
        // The brand is lowercased before the comparison, so "HONOR" or "Honor" also match and are
        // reported as "huawei"; every other brand is sent lowercased as it is.
        String phoneBrand = Build.BRAND.toLowerCase();
        if (phoneBrand.equals("honor")) {
            phoneBrand = "huawei";
        }
        upload(new StatisticsEvent.Builder(CommerceEnv.instance.getAppContext(),
                "phone_brand").setFirstValue(phoneBrand).build());
    }

    //收集次日留存数据
    public static void reportNextDayEnter() {
        final long currentTime = System.currentTimeMillis();
        final long firstTime = UserModel.getInstance().getFirstStartTime();
        // Adding one DAY_OF_YEAR lets Calendar roll over the month and year. A first start on Dec
        // 31 becomes Jan 1 of the next year, which then matches only a current date of that Jan 1.
        Calendar cal1 = Calendar.getInstance();
        Date date = new Date(firstTime);
        cal1.setTime(date);
        // 首次进入的次日，跨年时年份一并比较
        cal1.add(Calendar.DAY_OF_YEAR, 1);

        Calendar cal2 = Calendar.getInstance();
        Date date2 = new Date(currentTime);
        cal2.setTime(date2);
        // Only the exact calendar day after the first start counts. Launches on the same day, or
        // two or more days later, send nothing and leave the flag unset.
        boolean isNextDay = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
        if (isNextDay) {
            // 次日首次进入
            if (!AppEnterPrefs.getInstance().isSecondDayUploaded()) {
                // The flag is written before the upload, so later calls see it set and skip the
                // event.
                AppEnterPrefs.getInstance().markSecondDayUploaded();

                upload(new StatisticsEvent.Builder(CommerceEnv.instance.getAppContext(),
                        "main_nextday_f000").build());
            }
        }
    }


    /**
     * 通知
     */
    public static void reportNotification() {
        reportNamedEvent("noti_a000");
    }

    /**
     * 切图界面上报
     */
    public static void reportCutSave() {
        reportNamedEvent("cut_save_f000");
    }

    public static void reportCutSaveAction() {
        reportNamedEvent("cut_save_a000");
    }


    /**
     * 主页功能入口广告上报
     */
    public static void reportMainFuncAdFail(int type) {
        // Passes -1 as the first value so that slot stays unset and type lands in the second slot;
        // reportMainFuncAdSuccess does the same.
        reportEvent("main_funcad_f000", -1, type);
    }

    public static void reportMainFuncAd(int type, int count) {
        // type is sent in the first slot and count in the second.
        reportEvent("main_funcad_a000", type, count);
    }

    public static void reportMainFuncAdSuccess(int type) {
        reportEvent("main_funcad_suc", -1, type);
    }


    /**
     * Each overload pads the missing trailing values with -1, which reportEventValues turns into
     * unset slots. So reportNamedEvent sends only the event code.
     */
    public static void reportNamedEvent(final String eventCode) {
        reportEvent(eventCode, -1);
    }

    public static void reportEvent(final String eventCode, final int value) {
        reportEvent(eventCode, value, -1);
    }

    public static void reportEvent(final String eventCode, final int value,
                                   final int value1) {
        reportEvent(eventCode, value, value1, -1);
    }

    public static void reportEvent(final String eventCode, final int value,
                                   final int value1, final int value2) {
        reportEvent(eventCode, value, value1, value2, -1);
    }

    public static void reportEvent(final String eventCode, final int value,
                                   final int value1, final int value2, final int value3) {
        // Does nothing when CommerceEnv.instance is null, so no event is built before that
        // environment exists.
        if (CommerceEnv.instance != null) {
            reportEventValues(CommerceEnv.instance.getAppContext(), eventCode, value,
                    value1, value2, value3);
        }
    }

    /**
     * Empty or null texts become unset slots in reportEventTextValues.
     */
    public static void reportEventTexts(final String eventCode,
                                        final String value, final String value1, final String value2,
                                        final String value3) {
        if (CommerceEnv.instance != null) {
            reportEventTextValues(CommerceEnv.instance.getAppContext(), eventCode,
                    value, value1, value2, value3);
        }
    }

    /**
     * Sends only the event name, with all four text slots unset.
     */
    public static void reportEvent(final Context context, final String eventName) {
        reportEventTextValues(context, eventName, null, null, null, null);
    }

    /**
     * Any negative value, not just -1, leaves its slot unset, so real values must be zero or
     * greater. For example, (5, -1, 0, -3) fills the first slot with "5" and the third with "0". A
     * null context drops the event.
     */
    public static void reportEventValues(final Context context, final String eventCode,
                                         final int value, final int value1, final int value2, final int value3) {
        if (context != null) {
            upload(new StatisticsEvent.Builder(context, eventCode)
                    .setFirstValue(value < 0 ? null : String.valueOf(value))
                    .setSecondValue(value1 < 0 ? null : String.valueOf(value1))
                    .setThirdValue(value2 < 0 ? null : String.valueOf(value2))
                    .setFourthValue(value3 < 0 ? null : String.valueOf(value3))
                    .build());
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one leaves its slot unset. A null
     * context drops the event.
     */
    public static void reportEventTextValues(final Context context, final String eventCode,
                                             final String value, final String value1, final String value2, final String value3) {
        if (context != null) {
            upload(new StatisticsEvent.Builder(context, eventCode)
                    .setFirstValue(TextUtils.isEmpty(value) ? null : value)
                    .setSecondValue(TextUtils.isEmpty(value1) ? null : value1)
                    .setThirdValue(TextUtils.isEmpty(value2) ? null : value2)
                    .setFourthValue(TextUtils.isEmpty(value3) ? null : value3)
                    .build());
        }
    }

}
