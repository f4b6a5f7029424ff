package com.torvetec.module.common.router.unlock;

import android.content.Context;

import com.torvetec.module.framework.base.model.local.sp.SharedPrefsBase;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps unlock records: one-use (transient) unlocks in memory, the others in the prefs file
 * "unlock_records" (key "unlock_<key>" = time of unlock, "unlock_source_<key>" = source).
 */
public class UnlockService extends SharedPrefsBase implements IUnlock {

    private final Set<Integer> transientUnlocks = new HashSet<>();

    public UnlockService(Context context) {
        super(context, "unlock_records", Context.MODE_PRIVATE);
    }

    @Override
    public void unlock(int key, int mode) {
        if (mode == MODE_TRANSIENT) {
            synchronized (transientUnlocks) {
                transientUnlocks.add(key);
            }
        } else {
            putLong("unlock_" + key, System.currentTimeMillis());
        }
    }

    @Override
    public void unlockOfType(int key, int sourceId, int mode) {
        unlock(key, mode);
        putInt("unlock_source_" + key, sourceId);
    }

    @Override
    public boolean isUnlocked(int key) {
        synchronized (transientUnlocks) {
            if (transientUnlocks.contains(key)) {
                return true;
            }
        }
        return getLong("unlock_" + key, 0L) > 0;
    }

    @Override
    public void removeTransient(int... keys) {
        synchronized (transientUnlocks) {
            for (int key : keys) {
                transientUnlocks.remove(key);
            }
        }
    }

    @Override
    public void clearTransient() {
        synchronized (transientUnlocks) {
            transientUnlocks.clear();
        }
    }
}
