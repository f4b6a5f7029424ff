/*
 * Tracks the buy channel that the channel SDK reports for this install, passes it to the ad, A/B
 * and stats components, and runs a repeating basic-info statistics upload. init starts the SDK,
 * registers a channel listener on a pool thread and sets up an alarm. Both the SDK init callback
 * and each alarm tick lead to scheduleUpload19, which uploads only in the main process. When a
 * channel arrives, onBuyChannelReceived reports the time taken since init. onBuyChannelUpdated
 * then pushes channel, user flag and campaign onward, marks the channel ready and drains the
 * listeners queued before that point.
 */
package com.torvetec.module.common.buychannel;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calnenor.ad.AdChannelConfig;
import com.calnenor.ad.commerce.CommerceEnv;
import com.calnenor.ad.commerce.PangleAdHelper;
import com.calnenor.ad.commerce.ab.ABTestManager;
import com.calnenor.ad.commerce.ab.AbManager;
import com.cs.bd.buychannel.BuyChannelApi;
import com.cs.bd.buychannel.BuySdkInitParams;
import com.cs.bd.buychannel.a.a.a_2;
import com.cs.bd.buytracker.c;
import com.cs.bd.commerce.util.AppUtils;
import com.cs.bd.commerce.util.CustomAlarmManager;
import com.cs.bd.fwad.api.FwadApi;
import com.cs.statistic.StatisticsManager;
import com.torvetec.module.common.CommonApplication;
import com.torvetec.module.common.CommonConfig;
import com.torvetec.module.common.analytics.ChannelStatsRecorder;
import com.torvetec.module.common.base.model.UserModel;
import com.torvetec.module.common.stats.EventReporter;
import com.torvetec.module.common.stats.report.StatsReporter;
import com.torvetec.module.common.util.DateUtils;
import com.torvetec.module.common.util.DeviceInfo;
import com.torvetec.module.framework.base.BaseApplication;
import com.torvetec.module.framework.d.a.LogUtil;
import com.torvetec.module.framework.c.ThreadHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class BuyChannelManager {

    /**
     * Set at the start of init and used as the baseline for distinguishTime.
     */
    private static long initTime;
    /**
     * Milliseconds from the last init to the latest channel callback; Math.abs keeps it
     * non-negative if the clock moved back.
     */
    private static long distinguishTime;
    /**
     * Turns true after the first onBuyChannelUpdated; addBuyChannelListener uses it to call a
     * listener at once instead of queueing it.
     */
    private static AtomicBoolean channelReady = new AtomicBoolean(false);
    /**
     * Copy-on-write, so a listener added while onBuyChannelUpdated iterates does not break the
     * loop.
     */
    private static List<BuyChannelListener> pendingListeners = new CopyOnWriteArrayList<>();
    /**
     * Set on the first received channel and never reset.
     */
    private static boolean hasBuyChannel = false;

    public interface BuyChannelListener {
        void onBuyChannelUpdate(Context context, String channel);
    }

    /**
     * Throws NullPointerException for a null app. The callback given to the builder runs
     * scheduleUpload19 once the SDK finishes its own init, while the alarm setup below runs on the
     * caller's thread.
     */
    public static void init(final Application activity) {
        if (activity == null) throw new NullPointerException("App is null.");
        initTime = System.currentTimeMillis();
        BuySdkInitParams.Builder builder = new BuySdkInitParams.Builder(
                CommonConfig.getCommonId(), 2547,
                String.valueOf(650),
                () -> onSdkInit(activity), false,
                "YOUR_BUY_CHANNEL_KEY", "YOUR_BUY_CHANNEL_SECRET");
        builder.upLoad45Imediately(true);
        builder.isTestServer(false);
        BuyChannelApi.init(activity, builder.build());
        // Listener registration runs on the pool thread named "buychannel-sdk" rather than on the
        // caller's thread.
        ThreadHelper.getInstance().postToPool(() -> registerListener(activity), "buychannel-sdk");
        scheduleUpload19Alarm(activity);    // 作用：定时上报
    }

    private static void onSdkInit(final Application activity) {
        scheduleUpload19(activity);
    }

    private static void registerListener(final Application activity) {
        BuyChannelApi.registerBuyChannelListener(activity, (String buyChannelStr) -> onBuyChannelReceived(activity, buyChannelStr));
    }

    /**
     * Runs on every channel report from the SDK, so distinguishTime is overwritten each time and
     * measured from the latest init.
     */
    private static void onBuyChannelReceived(final Application activity, String buyChannelStr) {
        LogUtil.debug("BuyChannel", "Receive new buyChannel: " + buyChannelStr + " getCampaign:" + getCampaign(activity));
        distinguishTime = Math.abs(System.currentTimeMillis() - initTime);
        hasBuyChannel = true;
        reportDistinguishTime();
        onBuyChannelUpdated(activity);
    }

    public static boolean isBuyChannelReceived() {
        return hasBuyChannel;
    }

    /**
     * Returns "" rather than null when there is no bean or no channel, so callers can compare
     * without a null check.
     */
    public static String getBuyChannel(Context context) {
        a_2 channelBean = getBuyChannelBean(context);
        String channel = channelBean != null ? channelBean.c() : null;
        return channel == null ? "" : channel;
    }

    public static boolean isBuyChannelValid(Context context) {
        a_2 channelBean = getBuyChannelBean(context);
        return channelBean != null && channelBean.a();
    }

    /**
     * Returns -1 when the SDK has no bean yet.
     */
    public static int getBuyChannelType(Context context) {
        a_2 channelBean = getBuyChannelBean(context);
        int crrType = -1;
        if (channelBean != null) crrType = channelBean.b();
        return crrType;
    }

    /**
     * Unlike getBuyChannel, this returns null when there is no bean.
     */
    public static String getCampaign(Context context) {
        a_2 bean = getBuyChannelBean(context);
        String campaignStr = bean != null ? bean.d() : null;
        return campaignStr;
    }

    public static void reportBuyTracker() {
        c.a.b();
    }

    private static a_2 getBuyChannelBean(Context context) {
        a_2 channelBean = BuyChannelApi.getBuyChannelBean(context);
        return channelBean;
    }

    /**
     * UserModel is refreshed first so getUserFlag reflects the new channel; crrType comes from
     * that user flag, not from getBuyChannelType.
     */
    private static void onBuyChannelUpdated(final Context context) {
        UserModel userModel = UserModel.getInstance();
        userModel.refresh();
        final String buyChannel = getBuyChannel(context);
        final String campaign = getCampaign(context);
        final int crrType = userModel.getUserFlag();
        final boolean isValid = isBuyChannelValid(context);
        if (CommerceEnv.instance != null) {
            CommerceEnv.instance.setClientInfo(buyChannel, crrType, isValid);
        }
        AdChannelConfig.setChannelInfo(context, buyChannel, crrType);
        PangleAdHelper.updateDownloadPolicy(isBuyChannelValid(context));
        StatsReporter.reportBuyChannel(context, buyChannel, campaign);
        AbManager.update(String.valueOf(crrType));
        ABTestManager.updateFromCampaign(String.valueOf(crrType), campaign);
        // Off the main thread, the recorder and FwadApi calls are posted to the main looper with
        // the values captured above. On the main thread the same three calls run inline.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            new Handler(Looper.getMainLooper()).post(() -> applyBuyChannelParams(context, buyChannel, crrType, campaign));
        } else {
            ChannelStatsRecorder.record(context, buyChannel, crrType);
            FwadApi.setParam(context, buyChannel, crrType, "1");
            FwadApi.setModuleKey(context, campaign);
        }
        // Setting ready before the drain means a listener added during the loop is called directly
        // by addBuyChannelListener instead of being queued and then lost to clear().
        channelReady.set(true);
        for (BuyChannelListener listener : pendingListeners) {
            listener.onBuyChannelUpdate(context, buyChannel);
        }
        // Each queued listener hears only the first update; later updates find the list empty.
        pendingListeners.clear();
    }

    private static void applyBuyChannelParams(Context context, String buyChannel, int crrType, String campaign) {
        ChannelStatsRecorder.record(context, buyChannel, crrType);
        FwadApi.setParam(context, buyChannel, crrType, "1");
        FwadApi.setModuleKey(context, campaign);
    }

    /**
     * When ready, the listener is called at once with the application and the current channel, or
     * skipped silently if the application is null.
     */
    public static void addBuyChannelListener(BuyChannelListener listener) {
        if (channelReady.get()) {
            Application context = BaseApplication.getApplication();
            if (context != null) listener.onBuyChannelUpdate(context, getBuyChannel(context));
        } else {
            pendingListeners.add(listener);
        }
    }

    /**
     * Only in the main process. If CommerceEnv.instance is still null, it retries every 2000 ms on
     * a worker until it is set; the long is cast to int, so 1500 ms is sent as 1500.
     */
    private static void reportDistinguishTime() {
        if (CommonApplication.isMainProcess()) {
            if (CommerceEnv.instance != null) {
                EventReporter.reportEvent("buy_distinguish_time", (int) distinguishTime);
            } else {
                // 如果商业化还没初始化，就延迟重试
                Runnable task = () -> reportDistinguishTime();
                ThreadHelper.getInstance().postToWorkerDelayed(task, 2000);
            }
        }
    }

    /**
     * Reached from the SDK init callback, every alarm tick and the one-time delayed upload;
     * matching package name against process name limits it to the main process.
     */
    private static void scheduleUpload19(final Context context) {
        // 仅在主进程执行
        String packName = context.getPackageName();
        String curProcName = AppUtils.getCurrProcessName(context);
        if (!packName.equals(curProcName)) return;

        // isFrameworkReady is true on the main thread, so there the upload goes to the pool; from
        // any other thread it runs inline.
        if (isFrameworkReady()) {
            ThreadHelper.getInstance().postToPool(() -> upload19Now(context), "upload19");
        } else {
            upload19Statistics(context);
        }
    }

    private static void upload19Now(Context context) {
        upload19Statistics(context);
    }

    /**
     * Example: last upload earlier today 3 h ago gives an interval of 10,800,000, so firstDelay =
     * 28,800,000 − 10,800,000 = 18,000,000 (5 h). If midnight is only 2 h away (7,200,000 <
     * 18,000,000), firstDelay becomes 7,205,000, firing 5 s after the day changes. An upload on an
     * earlier day gives interval 0 and no delay.
     */
    private static void scheduleUpload19Alarm(final Context context) {
        // 仅在主进程执行
        String packName = context.getPackageName();
        String curProcName = AppUtils.getCurrProcessName(context);
        if (!packName.equals(curProcName)) return;
        LogUtil.debug("BuyChannel", "Start upload 19 statistics clock.");
        Upload19Prefs prefs = new Upload19Prefs(context);
        long lastUploadTime = prefs.getLastUploadTime();
        long now = System.currentTimeMillis();
        long lastUploadInterval = DateUtils.isSameDay(lastUploadTime, now) ? (now - lastUploadTime) : 0;
        long firstDelay = 0L;
        // 同一天内距上次上报不足 8 小时，则推迟首次触发
        if (lastUploadInterval < 28800000L && lastUploadInterval > 0) {
            firstDelay = 28800000L - (now - lastUploadTime);
            long delay = DateUtils.millisUntilNextDay(now);
            if (delay < firstDelay) firstDelay = delay + 5000;
        }

        // After firstDelay the alarm repeats every 28,800,000 ms (8 hours), each tick going
        // through scheduleUpload19.
        CustomAlarmManager.getInstance(context).getAlarm("upload19Statistics").alarmRepeat(0, firstDelay,
                28800000L, true, alarmId -> scheduleUpload19(context));
        // One extra upload 10 s after the first init that finds the flag unset; the flag in prefs
        // stops later inits from repeating it.
        if (!prefs.isAbUploaded()) {
            ThreadHelper.getInstance().postToWorkerDelayed(() -> uploadAndMark(context, prefs), 10000);
        }
    }

    private static void uploadAndMark(Context context, Upload19Prefs prefs) {
        scheduleUpload19(context);
        prefs.markAbUploaded();
    }

    /**
     * Sends the key from getUpload19Key, the new-user flag and the language wrapped in "||". The
     * upload time is saved after the call; scheduleUpload19Alarm reads it to compute the first
     * alarm delay.
     */
    public static void upload19Statistics(Context context) {
        String key = getUpload19Key(context);
        boolean isNewUser = UserModel.getInstance().isNewUser();
        StatisticsManager.getInstance(context).upLoadBasicInfoStaticData(String.valueOf(676),
                CommonConfig.getCommonId(), false, false, key, isNewUser, "||" + DeviceInfo.getLanguage(context) + "||");
        Upload19Prefs prefs = new Upload19Prefs(context);
        prefs.setLastUploadTime(System.currentTimeMillis());
        LogUtil.debug("BuyChannel", "Upload 19 protocol: key=" + key + "; isNewUser=" + isNewUser);
    }

    private static boolean isFrameworkReady() {
        return ThreadHelper.isMainThread();
    }

    /**
     * Returns false for every context.
     */
    public static boolean isUploadDisabled(Context context) {
        return false;
    }

    private static String getUpload19Key(Context context) {
        return "";
    }

}
