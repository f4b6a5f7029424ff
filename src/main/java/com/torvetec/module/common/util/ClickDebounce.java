package com.torvetec.module.common.util;

/**
 * Drops clicks that follow an allowed click within a short time.
 */
public class ClickDebounce {

    private static final long INTERVAL = 500L;
    private static long lastClickTime;

    public static synchronized boolean isClickAllowed() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
