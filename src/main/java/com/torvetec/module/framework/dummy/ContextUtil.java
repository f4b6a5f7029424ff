package com.torvetec.module.framework.dummy;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.ViewParent;

import com.cs.bd.commerce.util.LogUtils;

public class ContextUtil {

    public static final String TAG = "ContextHelper";

    /**
     * Returns null unless the resolved host context's application context is an actual
     * Application.
     */
    public static Application getApplication(Context context) {
        Context hostContext = ContextUtil.getHostContext(context);
        Context applicationContext = hostContext == null ? null : hostContext.getApplicationContext();
        return applicationContext instanceof Application ? (Application) applicationContext : null;
    }

    /**
     * Accepts Application, Activity or Service directly. Otherwise it unwraps at most two
     * ContextWrapper levels, checking the same types, and returns null if none match.
     */
    public static Context getHostContext(Context context) {
        Context hostContext = null;
        try {
            if (context instanceof Application || context instanceof Activity || context instanceof Service) {
                hostContext = context;
            }
        } catch (Throwable th) {
            LogUtils.d(TAG, "getHostContext-> 获取HostContext时发生异常", th);
        }

        if (hostContext == null) {
            if (context instanceof ContextWrapper) {
                Context baseContext = ((ContextWrapper) context).getBaseContext();
                if (baseContext instanceof Application || baseContext instanceof Activity || baseContext instanceof Service) {
                    hostContext = baseContext;
                }

                if (hostContext == null && baseContext instanceof ContextWrapper) {
                    Context finalContext = ((ContextWrapper) baseContext).getBaseContext();
                    if (finalContext instanceof Application || finalContext instanceof Activity || finalContext instanceof Service) {
                        hostContext = finalContext;
                    }
                }
            }
        }

        return hostContext;
    }

    /**
     * Only a direct Activity is recognised here; ContextWrapper instances are not unwrapped.
     */
    public static Activity getActivity(Context context) {
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * Walks up the view hierarchy until some view's context is an Activity. It stops at the root,
     * whose parent is not a View, and returns null there.
     */
    public static Activity getActivity(View view) {
        Activity activity = null;
        while (view != null) {
            activity = ContextUtil.getActivity(view.getContext());
            if (activity != null) {
                break;
            }

            // The root view's parent is not a View.
            ViewParent parent = view.getParent();
            if (parent instanceof View) {
                view = (View) parent;
            } else {
                view = null;
            }
        }

        return activity;
    }

    public static Intent getIntent(Context context) {
        Activity activity = getActivity(context);
        return activity != null ? activity.getIntent() : null;
    }

    public static Intent getIntent(View view) {
        Activity activity = getActivity(view);
        return activity != null ? activity.getIntent() : null;
    }

}
