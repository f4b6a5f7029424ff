package com.torvetec.module.common.crash;

import android.content.Context;

import com.cs.bd.commerce.util.AppUtils;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 统一封装上报异常捕获工具初始化
 */
public class CrashReportInit {

    public static void initCrashReport(Context context) {
        String packName = context.getPackageName();
        String processName = AppUtils.getCurrProcessName(context);
        // 仅在应用主进程上报数据，其他进程不上报
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // A null process name counts as the main process, so uploads stay on when the current
        // process cannot be determined.
        strategy.setUploadProcess(processName == null || processName.equals(packName));
        // Reports go to the app's own server setting, not to a host built into the SDK
        CrashReport.setServerUrl(System.getProperty("app.server", "http://localhost:8090") + "/bugly");
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
    }
}
