/*
 * Listens for the system close-dialogs broadcast and, when its reason extra is the home key, sets
 * a static class-wide flag, dropping presses that arrive close together. Each constructed receiver
 * also replaces the static instance reference.
 */
package com.torvetec.module.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cs.bd.commerce.util.LogUtils;

public class HomeBtnBroadcast extends BroadcastReceiver {

    private static HomeBtnBroadcast instance;
    private static boolean homePressed;

    private long lastHomeTime;

    public HomeBtnBroadcast() {
        instance = this;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long now = System.currentTimeMillis();
        if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra("reason");
            if (reason != null) {
                if ("homekey".equals(reason)) {
                        // ignore repeated home presses within 500 ms
                        if (Math.abs(now - lastHomeTime) <= 500L)
                        {
                            // The time is updated even on an ignored press, so a steady burst
                            // stays ignored. With the first press accepted at 0 ms, presses at 400
                            // and 800 ms are both dropped, since 800 − 400 ≤ 500.
                            lastHomeTime = now;
                            return;
                        }
                        LogUtils.i("yzh_Splash","");
                        lastHomeTime = now;
                        setHomePressed();
                }
            }
        }
    }

    private void setHomePressed() {
        LogUtils.i("yzh_Splash", "setHomePressed");
        synchronized (HomeBtnBroadcast.class) {
            homePressed = true;
        }
    }
}
