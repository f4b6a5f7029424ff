/*
 * Checks and requests the runtime permissions the call, contacts and storage features need, plus
 * the write-settings permission. Each grant check goes through isPermissionGranted, which returns
 * false below Android M, so on those versions every has-check is false. The call and storage
 * request methods return true when they started a request, and the result arrives in the
 * activity's callback under requestCode.
 */
package com.torvetec.module.incall.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

/**
 * 权限检测
 */
public final class PermissionHelper {

    public static boolean hasCallPermissions(Context context) {
        // Checks call permissions without the extra contacts query.
        return checkCallPermissions(context, false);
    }

    /**
     * 检测是否有拨打电话权限
     *
     * @param morePermission 是否先尝试读取联系人
     * @return true : 当前有能拨打电话权限.
     */
    public static boolean checkCallPermissions(Context context, boolean morePermission) {
        if (morePermission) {
            // 读取联系人
            try {
                // Runs a contacts query for the number 1 directly, which skips lookupContact's
                // permission gate. Any exception is swallowed, and the grant check below still
                // decides the result.
                ContactLookup.queryContact(context, "1");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Needs both READ_PHONE_STATE and READ_CONTACTS; a null context gives false.
        return ((null != context)
                && isPermissionGranted(context, Manifest.permission.READ_PHONE_STATE)
                && isPermissionGranted(context, Manifest.permission.READ_CONTACTS));
    }

    /**
     * 请求必要的拨打电话权限
     *
     * @return true : 需要用户授权, false : 当前已有激活权限, 跳过授权.
     */
    public static boolean requestCallPermissions(Activity activity, int requestCode) {
        if (!hasCallPermissions(activity)) {
            String[] perms = {
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_CONTACTS,
            };
            ActivityCompat.requestPermissions(activity, perms, requestCode);
            return true;
        }
        return false;
    }

    /**
     * 检测是否有存储权限.
     */
    public static boolean hasStoragePermissions(Context context) {
        return ((null != context)
                && isPermissionGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                && isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    /**
     * 请求必要的存储权限
     *
     * @return true : 需要用户授权, false : 当前已有激活权限, 跳过授权.
     */
    public static boolean requestStoragePermissions(Activity activity, int requestCode) {
        if (!hasStoragePermissions(activity)) {
            String[] perms = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
            ActivityCompat.requestPermissions(activity, perms, requestCode);
            return true;
        }
        return false;
    }

    /**
     * 检测是否有修改系统设置权限.
     */
    public static boolean canWriteSettings(Context context) {
        // Below M this is false without calling canWrite.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && Settings.System.canWrite(context);
    }

    /**
     * 申请修改系统设置权限
     */
    public static void requestWriteSettings(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // Opens this app's write-settings screen only when the permission is missing.
                if (!canWriteSettings(activity)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivityForResult(intent, requestCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * 检测是否有指定授权
     */
    private static boolean isPermissionGranted(Context context, String permission) {
        // checkSelfPermission is never consulted below M, so every permission reads as not granted
        // there.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(context, permission);
    }

}
