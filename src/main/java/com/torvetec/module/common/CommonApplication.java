package com.torvetec.module.common;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Process;

import com.torvetec.module.common.broadcast.HomeBtnBroadcast;
import com.torvetec.module.common.crash.CrashReportInit;
import com.torvetec.module.common.dialog.reward.RewardConfigInitializer;
import com.torvetec.module.framework.base.BaseApplication;

/**
 * Application base of the app: crash reporting and the reward dialogs' remote configs in the main
 * process, and the Home-key receiver.
 */
public class CommonApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        if (isMainProcess()) {
            CrashReportInit.initCrashReport(this);
            new RewardConfigInitializer(this).fetchConfig();
        }
        registerReceiver(new HomeBtnBroadcast(), new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public static Application getApplication() {
        return BaseApplication.getApplication();
    }

    /**
     * True in the process named after the package; also true when the process name is unknown.
     */
    public static boolean isMainProcess() {
        Application app = getApplication();
        if (app == null) {
            return true;
        }
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return app.getPackageName().equals(info.processName);
            }
        }
        return true;
    }
}
