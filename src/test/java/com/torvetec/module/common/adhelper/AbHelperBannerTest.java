package com.torvetec.module.common.adhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.calnenor.ad.commerce.ab.AbManager;
import com.calnenor.ad.commerce.ab.AdConfig;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The photo picker's banner and the filter screen's info-flow ad: with the A/B ad switch on they
 * ask for their ad, hear "no fill" and leave their containers empty.
 */
@RunWith(RobolectricTestRunner.class)
public class AbHelperBannerTest {

    // the Application registers the routes at each start; ARouter keeps them across tests
    @After
    public void resetRouter() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    @Test
    public void pickerBannerAndFilterInfoFlowHearNoFillAndLeaveTheirContainersEmpty() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        FrameLayout bannerContainer = new FrameLayout(activity);
        FrameLayout infoFlowContainer = new FrameLayout(activity);
        root.addView(bannerContainer);
        root.addView(infoFlowContainer);
        activity.setContentView(root);
        assertTrue(AbManager.getInstance().isInnerAdEnabled());

        AbHelperBanner.loadBanner(AbHelperBanner.AdEntrance.PhotoPicker, bannerContainer);
        AbHelperInfoFlow.loadInfoFlow(AbHelperInfoFlow.AdEntrance.PhotoEditor, infoFlowContainer);
        ShadowLooper.idleMainLooper();

        assertTrue(SplashAdHelperTest.requested(AdConfig.getInstance().getAppId()));
        assertTrue(SplashAdHelperTest.requested(AdConfig.getInstance().getDrawNativeId()));
        assertEquals(0, bannerContainer.getChildCount());
        assertEquals(0, infoFlowContainer.getChildCount());
    }
}
