package com.hd.wallpaper.backgrounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calnenor.ad.commerce.CommerceEnv;
import com.hd.wallpaper.backgrounds.home.view.home.NewHomeActivity;
import com.torvetec.module.common.CommonApplication;
import com.torvetec.module.common.buychannel.BuyChannelManager;
import com.torvetec.module.framework.base.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The Application named in the manifest sets up what the rest of the app reads.
 */
@RunWith(RobolectricTestRunner.class)
public class TorveTecApplicationTest {

    @After
    public void resetRouter() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    @Test
    public void processStartInitialisesWhatItsReadersNeed() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof TorveTecApplication);
        assertSame(app, TorveTecApplication.sContext);
        assertSame(app, BaseApplication.getApplication());
        assertSame(app, CommonApplication.getApplication());
        assertNotNull(CommerceEnv.instance);
        assertSame(app, CommerceEnv.instance.getAppContext());

        // The home route resolves to its screen
        Postcard postcard = ARouter.getInstance().build("/main/newHomeActivity");
        LogisticsCenter.completion(postcard);
        assertEquals(NewHomeActivity.class, postcard.getDestination());

        // The buy-channel stand-in reports its organic user after init
        ShadowLooper.idleMainLooper();
        assertTrue(BuyChannelManager.isBuyChannelReceived());
    }
}
