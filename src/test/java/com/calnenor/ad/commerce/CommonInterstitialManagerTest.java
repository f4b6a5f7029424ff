package com.calnenor.ad.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calnenor.ad.commerce.ab.AdConfig;
import com.calnenor.ad.commerce.adplatform.AdLoadPool;
import com.calnenor.ad.commerce.pool.InterstitialAdPool;
import com.cs.bd.ad.manager.AdSdkManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import flow.frame.ad.requester.AdRequestResult;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Interstitials by position and the edit screens' interstitial video: each asks, hears "no fill"
 * and its caller carries on without an ad.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonInterstitialManagerTest {

    // the Application registers the routes at each start; ARouter keeps them across tests
    @After
    public void resetRouter() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    @Test
    public void exitInterstitialHasNoFillSoTheCallerProceedsAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonInterstitialManager manager = CommonInterstitialManager.getInstance();
        int position = AdConfig.getInstance().getInteractionId();

        // the home exit dialog preloads, then shows or else exits
        manager.preloadAd(position);
        assertTrue(manager.getAdPool(position).getPool().isLoading());
        ShadowLooper.idleMainLooper();
        assertFalse(manager.getAdPool(position).isReady());

        int[] proceeded = {0};
        manager.showAdOrElse(activity, position, () -> proceeded[0]++);
        assertEquals(1, proceeded[0]);
        ShadowLooper.idleMainLooper();
        assertEquals(1, proceeded[0]);
        assertFalse(manager.showAd(activity, position));
    }

    @Test
    public void editInterstitialVideoIsNotShownAndItsPreloadHearsNoFill() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int position = AdConfig.getInstance().getFullscreenId();
        List<Integer> failures = new ArrayList<>();

        assertFalse(InterstitialVideoManager.showAdWithPreload(activity, position, new AdRequestResult.AdRequestCallback() {
            @Override
            public void onAdShown(AdRequestResult requester) {
                failures.add(-1);
            }
        }, true));
        ShadowLooper.idleMainLooper();

        assertTrue(failures.isEmpty());
        assertFalse(InterstitialVideoManager.showAd(activity, position, null));
    }

    @Test
    public void retryingRequesterAsksAgainAfterThreeSecondsThenReportsOneFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdLoadPool pool = new AdLoadPool("RetryTest", activity, CommerceEnv.instance, 4242,
                InterstitialAdPool.interstitialModules);
        pool.setRetryTimes(1);
        List<Integer> failures = new ArrayList<>();
        pool.addListener(new AdRequestResult.AdRequestCallback() {
            @Override
            public void onAdFailed(AdRequestResult requester, int error) {
                failures.add(error);
            }
        });

        assertTrue(pool.load());
        // a second load while loading sends nothing
        assertFalse(pool.load());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(failures.isEmpty());
        assertTrue(pool.isLoading());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, failures.size());
        assertEquals(AdSdkManager.ERROR_NO_FILL, (int) failures.get(0));
        assertFalse(pool.isLoading());
        assertFalse(pool.hasCache());
    }
}
