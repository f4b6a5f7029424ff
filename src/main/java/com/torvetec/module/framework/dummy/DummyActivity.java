package com.torvetec.module.framework.dummy;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.commerce.util.ReflectUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * An Activity built by hand rather than by the framework. It is attached to a given context and
 * forwards most calls to that context.
 */
public class DummyActivity extends Activity {

    public static final String TAG = "DummyActivity";

    /**
     * Process-wide instance, always built on the application context, so the Context passed to
     * later calls is ignored.
     */
    private static DummyActivity sInstance;


    private final Context mContext;
    private final String mPkgName;

    private DummyPackageManager mPackageManager;
    private DummyWindow mWindow;

    public static final DummyActivity getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DummyActivity.class) {
                if (sInstance == null) {
                    sInstance = new DummyActivity(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    protected DummyActivity(Context context) {
        // attachBaseContext must run first, so that the ContextWrapper methods used below and by
        // callers have a base context.
        attachBaseContext(context);

        mContext = context;
        mPkgName = mContext.getPackageName();
        try {
            // Activity.mApplication is set by reflection because this object never goes through
            // the normal activity setup. Any failure is rethrown as IllegalStateException, so
            // construction fails outright.
            Field field = ReflectUtil.getField(Activity.class, "mApplication");
            field.setAccessible(true);

            Application application = ContextUtil.getApplication(mContext);
            // A fresh DummyApplication is attached to the real Application and stored in
            // mApplication instead of that Application.
            DummyApplication dummyApplication = new DummyApplication();
            dummyApplication.invokeAttach(application);
            field.set(this, dummyApplication);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    protected DummyActivity(Context context, Application application) {
        attachBaseContext(context);

        mContext = context;
        mPkgName = mContext.getPackageName();
        try {
            Field field = ReflectUtil.getField(Activity.class, "mApplication");
            field.setAccessible(true);
            field.set(this, application);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Replaces the base context and mApplication of an existing activity through reflection.
     * Failures are propagated to the caller.
     */
    public static void set(Activity activity, Context context, Application application) throws Throwable {

        //替换attachBaseContext
        Method mAttachBaseContext = ReflectUtil.getMethod(activity, "attachBaseContext", new Class[]{Context.class});
        mAttachBaseContext.setAccessible(true);
        mAttachBaseContext.invoke(activity, context);

        //替换mApplication
        Field mApplication = ReflectUtil.getField(Activity.class, "mApplication");
        mApplication.setAccessible(true);
        mApplication.set(activity, application);
    }

    @Override
    public void registerComponentCallbacks(ComponentCallbacks callback) {
        mContext.registerComponentCallbacks(callback);
    }

    @Override
    public void unregisterComponentCallbacks(ComponentCallbacks callback) {
        mContext.unregisterComponentCallbacks(callback);
    }

    @Override
    public PackageManager getPackageManager() {
        // Created lazily, once, and wraps the context's own PackageManager.
        if (mPackageManager == null) {
            mPackageManager = new DummyPackageManager(mContext.getPackageManager(), mPkgName, mContext);
        }
        return mPackageManager;
    }

    @Override
    public WindowManager getWindowManager() {
        return (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public Window getWindow() {
        LogUtils.e(TAG, "getWindow");
        // Created lazily. It uses the context's WindowManager if the context is an Activity, and
        // otherwise the window service.
        if (mWindow == null) {
            mWindow = new DummyWindow(mContext);
            if (mContext instanceof Activity) {
                mWindow.setWindowManager(((Activity) mContext).getWindowManager());
            } else {
                mWindow.setWindowManager(getWindowManager());
            }
        }
        return mWindow;
    }

    @Override
    public Object getSystemService(String name) {
        return mContext.getSystemService(name);
    }

    @Override
    public void startActivity(Intent intent) {
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity. The overload
        // that takes options does not add this flag.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        mContext.startActivity(intent,options);
    }

    @Override
    public void startActivities(Intent[] intents) {
        mContext.startActivities(intents);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        mContext.startActivities(intents, options);
    }

    /**
     * Starts the activity through the host context; requestCode is ignored.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        startActivity(intent, options);
    }

    /**
     * Always returns false, so the activity is never started by these calls.
     */
    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode) {
        return false;
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        return false;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Goes through startActivity, so no result is ever delivered to this object.
        startActivityForResult(intent, requestCode, null);
    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        return super.getApplicationInfo();
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        try {
            // Exceptions from unbinding, such as a connection that was not registered, are logged
            // and swallowed.
            super.unbindService(conn);
        } catch (Throwable e) {
            LogUtils.e(TAG, "AdReplaceContext unbindService error", e);
        }
    }

    @Override
    public <T extends View> T findViewById(int id) {
        // A missing window or content view would throw here; any throwable is turned into a null
        // result.
        try{
            return super.findViewById(id);
        }catch (Throwable t){
            t.printStackTrace();
            return null;
        }
    }

    public Context getContext() {
        return this;
    }

    @Override
    public Context getApplicationContext() {
        return this;
    }

}
