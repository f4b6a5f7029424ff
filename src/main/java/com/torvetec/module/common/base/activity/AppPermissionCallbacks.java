package com.torvetec.module.common.base.activity;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Permission results of EasyPermissions requests; screens override the callbacks they need.
 * Declared in a plain interface so that screens extending CommonActivity without a type argument
 * keep the List&lt;String&gt; signatures.
 */
public interface AppPermissionCallbacks extends EasyPermissions.PermissionCallbacks {

    @Override
    default void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    default void onPermissionsDenied(int requestCode, List<String> perms) {
    }
}
