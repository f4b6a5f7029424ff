package com.calnenor.ad.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.calnenor.ad.commerce.ab.AdConfig;
import com.torvetec.module.common.base.model.UserModel;
import com.torvetec.module.flavors.FlavorConfig;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.ProcessState;

/**
 * The commerce environment set up by init, and the ad ids AdConfig hands out for the test and production servers.
 */
@RunWith(RobolectricTestRunner.class)
public class CommerceEnvTest {

    @Test
    public void adConfigHandsOutTestOrProductionIdsAsTheEnvSays() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        CommerceEnv.init(app, true, "1", 0, "", 0, false, "200", "200", 0L, false, false, false);
        AdConfig testIds = freshAdConfig();
        assertEquals(0x306, testIds.getSplashId());
        assertEquals(0x303, testIds.getInteractionId());
        assertEquals(0x22c0, testIds.getDrawId());
        assertEquals(FlavorConfig.Ads.TestServer.APP_ID, testIds.getPrimaryAppId());

        CommerceEnv.init(app, false, "1", 0, "", 0, false, "200", "200", 0L, false, false, false);
        AdConfig productionIds = freshAdConfig();
        assertEquals(0x2741, productionIds.getSplashId());
        assertEquals(0x273d, productionIds.getInteractionId());
        assertEquals(0x22ba, productionIds.getFeedId());
        assertEquals(0x273f, productionIds.getRewardId());
        assertSame(app, CommerceEnv.instance.getAppContext());
    }

    @Test
    public void appStartSetsUpTheEnvAndTheBuyChannelFillsItsClientInfo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        // the Application has called CommerceEnv.init and BuyChannelManager.init
        assertSame(app, CommerceEnv.instance.getAppContext());
        assertFalse(CommerceEnv.instance.isTestServer());
        waitFor(() -> "organic".equals(CommerceEnv.instance.getClientBuychannel()));
        assertEquals(UserModel.getInstance().getUserFlag(), CommerceEnv.instance.getUserFrom().intValue());
    }

    // the buy channel arrives on a worker thread
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    // AdConfig reads the server once per process
    private static AdConfig freshAdConfig() throws Exception {
        ProcessState.forget(AdConfig.class, "instance");
        return AdConfig.getInstance();
    }
}
