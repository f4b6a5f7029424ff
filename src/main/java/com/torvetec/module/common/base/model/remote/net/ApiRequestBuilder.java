package com.torvetec.module.common.base.model.remote.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.torvetec.module.framework.base.model.remote.net.BaseHttpRequestBuilder;

import java.util.Locale;

/**
 * Request builder that adds the app's common parameters: package, version code and language.
 */
public class ApiRequestBuilder extends BaseHttpRequestBuilder {

    public ApiRequestBuilder(Context context) {
        addParam("pkgname", context.getPackageName());
        addParam("vcode", versionCode(context));
        addParam("lang", Locale.getDefault().getLanguage());
    }

    private static int versionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
