/*
 * Started service that asks the shared banner manager to preload and then stops itself at once;
 * passing null keeps the manager's listener, and onBind returning null makes it unbindable.
 */
package com.torvetec.module.photoedit.filter.ad;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PreloadAdService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FilterBottomBannerManager.getInstance(null).preload();
        stopSelf();
    }
}
