package com.torvetec.module.common.router.unlock;

import android.app.Application;

import com.torvetec.module.common.router.RouterHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UnlockServiceTest {

    @Test
    public void storedUnlocksSurviveANewInstanceOneUseUnlocksDoNot() {
        Application app = RuntimeEnvironment.getApplication();
        IUnlock unlock = RouterHelper.getService(IUnlock.class);
        assertSame(unlock, RouterHelper.getService(IUnlock.class));
        assertFalse(unlock.isUnlocked(3));

        unlock.unlock(3, 2);
        unlock.unlock(5, IUnlock.MODE_TRANSIENT);
        unlock.unlockOfType(12, 4, IUnlock.MODE_TRANSIENT);
        assertTrue(unlock.isUnlocked(5));
        assertTrue(unlock.isUnlocked(12));

        IUnlock restarted = new UnlockService(app);
        assertTrue(restarted.isUnlocked(3));
        assertFalse(restarted.isUnlocked(5));

        unlock.removeTransient(5);
        assertFalse(unlock.isUnlocked(5));
        assertTrue(unlock.isUnlocked(12));
        unlock.clearTransient();
        assertFalse(unlock.isUnlocked(12));
        assertTrue(unlock.isUnlocked(3));
    }
}
