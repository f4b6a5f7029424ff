package com.torvetec.module.common.router.unlock;

/**
 * Unlock records of functions, guides, filters and wallpapers, keyed by their type or id.
 */
public interface IUnlock {

    /**
     * Mode for an unlock that lasts one use: kept in memory until removeTransient/clearTransient.
     */
    int MODE_TRANSIENT = 1;

    /**
     * Records an unlock; MODE_TRANSIENT keeps it in memory, any other mode stores it.
     */
    void unlock(int key, int mode);

    /**
     * Records an unlock with the place it was granted from.
     */
    void unlockOfType(int key, int sourceId, int mode);

    boolean isUnlocked(int key);

    void removeTransient(int... keys);

    void clearTransient();
}
