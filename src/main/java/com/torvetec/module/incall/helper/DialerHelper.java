/*
 * Asks the user to make this app the default phone app, either through the RoleManager role
 * request or the older TelecomManager change-default intent, and reports whether this app already
 * holds that role. Both request methods return false at once if the app is already the default.
 * They return true only after starting the system screen for result, and otherwise log and return
 * false, including after a caught exception. The outcome arrives in the activity's
 * onActivityResult under the given requestCode.
 */
package com.torvetec.module.incall.helper;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telecom.TelecomManager;
import android.text.TextUtils;

import com.cs.bd.commerce.util.LogUtils;

public final class DialerHelper {

    /**
     * 尝试通过 RoleManager 设置本应用为默认电话应用.
     *
     * @see RoleManager
     */
    public static boolean requestDefaultViaRoleManager(Activity activity, int requestCode) {

        // 预检设置当前是否为默认电话应用
        if (isDefaultDialer(activity)) {
            LogUtils.i("Video_DialerHelper", "当前已经是默认系统应用");
            return false;
        }

        // 此方式API版本大于等于 Android Q
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            LogUtils.i("Video_DialerHelper", "尝试使用RoleManager设置默认应用");
            try {
                RoleManager roleManager = (RoleManager) activity.getSystemService(Context.ROLE_SERVICE);
                if (roleManager != null) {
                    // 检测当前角色是否可用
                    if (!roleManager.isRoleAvailable(RoleManager.ROLE_DIALER)) {
                        LogUtils.e("Video_DialerHelper", "禁止通过RoleManager设置默认电话应用 (isRoleAvailable(ROLE_DIALER) == false)");
                        return false;
                    }

                    Intent intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_DIALER);
                    activity.startActivityForResult(intent, requestCode);
                    LogUtils.i("Video_DialerHelper", "使用RoleManager设置默认应用");
                    return true;
                } else {
                    LogUtils.e("Video_DialerHelper", "获取RoleManager失败");
                    return false;
                }
            } catch (Exception e) {
                LogUtils.e("Video_DialerHelper", "RoleManager错误 ：" + e.getMessage());
            }
        }

        LogUtils.e("Video_DialerHelper", "无法通过RoleManager设置默认应用");
        return false;
    }

    /**
     * 尝试通过正常方式请求系统切换默认电话应用.
     */
    public static boolean requestDefaultViaTelecom(Activity activity, int requestCode) {

        // 预检设置当前是否为默认电话应用
        if (isDefaultDialer(activity)) {
            LogUtils.i("Video_DialerHelper", "当前已经是默认系统应用");
            return false;
        }

        // 此方式API版本大于等于 Android M
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LogUtils.i("Video_DialerHelper", "尝试通过TelecomManager设置默认应用");
            try {
                // The extra names this package as the proposed default dialer.
                Intent intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
                intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME,
                        activity.getPackageName());
                activity.startActivityForResult(intent, requestCode);
                LogUtils.i("Video_DialerHelper", "通过TelecomManager设置默认应用");
                return true;
            } catch (Exception e) {
                LogUtils.e("Video_DialerHelper", "TelecomManager错误 ：" + e.getMessage());
            }
        }

        LogUtils.e("Video_DialerHelper", "无法通过TelecomManager设置默认应用");
        return false;
    }

    /**
     * @return 判断当前是否默认电话应用程序
     */
    public static boolean isDefaultDialer(Context context) {
        // Compares this package name with TelecomManager's default dialer package, and
        // TextUtils.equals treats a null package as no match. Below M it always returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TelecomManager tm = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            if (tm != null) {
                String packageName = tm.getDefaultDialerPackage();
                boolean result = TextUtils.equals(context.getPackageName(), packageName);
                LogUtils.i("Video_DialerHelper", "判断是否默认应用: " + result + " (" + packageName + ")");
                return result;
            } else {
                LogUtils.e("Video_DialerHelper", "判断是否默认应用: 无法获取TelecomManager");
                return false;
            }
        }

        LogUtils.e("Video_DialerHelper", "判断是否默认应用: 无法获取默认应用信息");
        return false;
    }

}
