/*
 * Asks a version service whether a newer build exists. It reacts with either a user-triggered flow
 * of toasts and an update dialog, or a throttled automatic prompt. requestVersion builds the query
 * and hands the result to an UpdateCallback, and checkVersion reuses the static sVersionInfo while
 * it is fresh. checkDailyUpdate is skipped for eight hours after a recorded check, and its update
 * path ends in showDialogIfNeeded. That method counts prompts in VersionCache and reuses
 * checkAndShowUpdate to show the dialog.
 */
package com.hd.wallpaper.backgrounds.version;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.base.microservicesbase.ResponseCallback;
import com.base.services.version.VersionRequester;
import com.base.services.version.VersionResponse;
import com.cs.bd.commerce.util.Machine;
import com.hd.wallpaper.backgrounds.TorveTecApplication;
import com.hd.wallpaper.backgrounds.util.MarketLauncher;
import com.hd.wallpaper.backgrounds.version.dialog.VersionDialog;
import com.torvetec.module.common.CommonConfig;
import com.torvetec.module.framework.c.ThreadHelper;
import com.qb.quwanptu.camera.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

/**
 * @description： 检测更新
 */

public class VersionChecker {
    /**
     * Blocks overlapping checkAndShowUpdate calls; every outcome except onCheckStart clears it.
     */
    private static boolean sChecking = false;
    /**
     * Last parsed response, shared across calls so checkVersion can answer without the network
     * while it is fresh.
     */
    private static VersionInfo sVersionInfo = null;

    /**
     * 获取版本信息
     */
    private static void requestVersion(final UpdateCallback callback) {
        final Context context = TorveTecApplication.sContext;
        try {
            Map<String, Object> params = new HashMap<>();
            String countryRaw = Machine.getCountry(context);
            String country = countryRaw.trim().toUpperCase();
            params.put("country", country);
            params.put("channel", CommonConfig.getChannel());
            int versionCode = MarketLauncher.getVersionCode(context, context.getPackageName());
            params.put("version_number", versionCode);
            params.put("lang", Machine.getLanguage(context));
            params.put("aid", Machine.getAndroidId(context));
            // onCheckStart fires before the request is sent, so the manual flow shows its start
            // toast only on a network check.
            if (callback != null) {
                callback.onCheckStart();
            }
            VersionRequester.request(context, params, new ResponseCallback<VersionResponse>() {
                @Override
                public void onSuccess(VersionResponse helper) {
                    // 缓存一下
                    VersionCache cache = new VersionCache(context);
                    // Each successful response replaces the shared cache and restarts its
                    // seven-day freshness window, because VersionInfo stamps its fetch time when
                    // constructed.
                    sVersionInfo = new VersionInfo(helper);
                    // 本地安装的版本
                    int maxVersion = MarketLauncher.getVersionCode(context, context.getPackageName());
                    // 服务器最大版本
                    int serverVersion = sVersionInfo.getVersionCode();
                    // Example: installed 12 and server 12 counts as no update and resets the
                    // dialog count, while server 13 reports an update.
                    if (serverVersion <= maxVersion) {
                        cache.setDialogShowCount(0);
                        cache.setHasNewVersion(false);
                        if (callback != null) {
                            callback.onNoUpdate();
                        }
                    } else {
                        if (callback != null) {
                            callback.onUpdateAvailable(sVersionInfo);
                            cache.setForceUpgrade(sVersionInfo.isForceUpgrade());
                            cache.setReplaceUrl(sVersionInfo.getChangeLog());
                            cache.setHasNewVersion(true);
                        }
                    }
                }

                @Override
                public void onError(Exception ex) {
                    if (callback != null) {
                        callback.onCheckFailed();
                    }
                }
            });
        } catch (Exception e) {
            if (callback != null) {
                callback.onCheckFailed();
            }
        }
    }

    /**
     * 获取版本信息，如果信息是新鲜的，直接反馈；如果陈旧，从网络获取最新的更新。
     */
    private static void checkVersion(final UpdateCallback callback) {
        if (callback == null) return;

        // 如果没有或者陈旧，从网络获取更新信息
        if (sVersionInfo == null || !sVersionInfo.isFresh()) {
            requestVersion(callback);
        } else {
            // 否则，使用本地缓存的更新数据，进行版本升级的判断
            // 如果服务器版本号小于等于本地安装的版本号 ，不更新
            int maxVersion = MarketLauncher.getVersionCode(TorveTecApplication.sContext, TorveTecApplication.sContext.getPackageName());
            // 服务器版本号
            int serverVersion = sVersionInfo.versionCode;
            // The cached path skips onCheckStart and writes nothing to VersionCache; it only
            // compares versions.
            if (serverVersion <= maxVersion) {
                callback.onNoUpdate();
            } else {
                callback.onUpdateAvailable(sVersionInfo);
            }
        }
    }

    public static void checkAndShowUpdate(final Context context, final String source) {
        // 防止重复点击
        if (sChecking || context == null) return;
        sChecking = true;
        checkVersion(new UpdateCallback() {
            @Override
            public void onUpdateAvailable(VersionInfo info) {
                sChecking = false;
                // No dialog appears when the info is null or the context is not an Activity, but
                // the flag is still cleared above.
                if (info != null && context instanceof Activity) {
                    // The dialog is constructed on the calling thread, and observeOn moves
                    // onDialogShown and show onto the Android main thread.
                    Single.just(new VersionDialog((Activity) context, info, source))
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSuccess(dialog -> {
                                onDialogShown(dialog);
                            })
                            .subscribe(VersionDialog::show);
                }
            }

            @Override
            public void onNoUpdate() {
                sChecking = false;
                // Toasts go through Single.just with observeOn, so they appear on the main thread
                // whichever thread delivers the callback.
                Single.just(R.string.version_update_newest)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integer1 -> {
                            Toast.makeText(context, integer1, Toast.LENGTH_SHORT).show();
                        });
            }

            @Override
            public void onCheckFailed() {
                sChecking = false;
                Single.just(R.string.version_update_error)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integer -> {
                            Toast.makeText(context, integer, Toast.LENGTH_SHORT).show();
                        });
            }

            @Override
            public void onCheckStart() {
                // sChecking stays set here because a result callback is still to come.
                Single.just(R.string.version_update_begin)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integer -> {
                            Toast.makeText(context, integer, Toast.LENGTH_SHORT).show();
                        });
            }
        });
    }

    private static void onDialogShown(VersionDialog dialog) {
    }

    /**
     * 定期检查更新
     */
    public static void checkDailyUpdate(final Activity activity) {
        long currentTime = System.currentTimeMillis();
        final VersionCache cache = new VersionCache(activity.getApplicationContext());
        long lastUpdate = cache.getLastUpdateTime();
        // 如果从未更新或者到了8h的时间
        if (lastUpdate != 0 && lastUpdate + 3600 * 8 * 1000 >= currentTime) return;
        requestVersion(new UpdateCallback() {
            @Override
            public void onUpdateAvailable(VersionInfo info) {
                scheduleDialog(activity, info);
            }

            @Override
            public void onNoUpdate() {
                // Only the no-update path records the time here. The update path records it in
                // showDialogIfNeeded, and a failed check records nothing, so the next call
                // retries.
                cache.setLastUpdateTime(System.currentTimeMillis());
            }

            @Override
            public void onCheckFailed() {
            }

            @Override
            public void onCheckStart() {
            }
        });
    }

    private static void scheduleDialog(final Activity activity, final VersionInfo info) {
        // Posting to the main thread lets the dialog path touch the Activity whichever thread
        // delivered the response.
        ThreadHelper.getInstance().postToMain(new Runnable() {
            @Override
            public void run() {
                showDialogIfNeeded(info, activity);
            }
        });
    }

    private static void showDialogIfNeeded(VersionInfo info, final Activity activity) {
        VersionCache cache = new VersionCache(TorveTecApplication.sContext);
        // The time is recorded before any test, so the eight-hour wait starts even when no dialog
        // is shown.
        cache.setLastUpdateTime(System.currentTimeMillis());
        // 读取弹窗次数
        int count = cache.getDialogShowCount();
        // 决定显示不显示
        if (info != null && info.getDialogInfo() != null) {
            // 如果没有更新，置为0
            if (info.versionCode <= MarketLauncher.getVersionCode(activity, activity.getPackageName())) {
                // A server version no newer than the installed one resets the local count, so the
                // limit tests below start from zero.
                count = 0;
            }
            if (info.isForceUpgrade()) {
                // getDialogInfo() returns null when the response had no dialog data; the check
                // above skips that case.
                if (count < info.getDialogInfo().dialogLimit && info.getDialogInfo().autoDialog == 0 && activity != null && !activity.isFinishing()) {
                    count += 1;
                    cache.setDialogShowCount(count);
                    // sVersionInfo was just stored and is fresh, so checkAndShowUpdate answers
                    // from it. It opens the dialog with source "1", with no network call and no
                    // start toast.
                    checkAndShowUpdate(activity, "1");
                }
            } else {
                // 自动的弹出窗
                if (info.getDialogInfo().autoDialog == 0 && count < info.getDialogInfo().dialogLimit && activity != null && !activity.isFinishing()) {
                    count += 1;
                    cache.setDialogShowCount(count);
                    checkAndShowUpdate(activity, "1");
                }
            }
        }
    }

    /**
     * Outcome callbacks for a version check. onCheckStart is sent only before a network request,
     * and then one of the other three reports the result.
     */
    public interface UpdateCallback {
        void onUpdateAvailable(VersionInfo info);

        void onNoUpdate();

        void onCheckFailed();

        void onCheckStart();
    }
}
