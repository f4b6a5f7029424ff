// Stand-in for the maker's com.cs.bd.dyload.manager.BgLockHelper: starts an activity from the background (here: a plain startActivity).
package com.cs.bd.dyload.manager;

import android.content.Context;
import android.content.Intent;

public class BgLockHelper {
    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context;
    }

    public static void startMainActivity(Context context, Intent intent) {
        Context target = context != null ? context : sContext;
        Intent launch = new Intent(intent);
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        target.startActivity(launch);
    }
}
