package com.torvetec.module.common.ad.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.calnenor.ad.commerce.AdFacade;
import com.calnenor.ad.commerce.ab.AdConfig;
import com.cs.bd.ad.manager.AdSdkManager;
import com.torvetec.module.common.ad.callback.UnlockAdCallback;
import com.torvetec.module.common.ad.model.factory.AdModelFactory;

import java.util.ArrayList;
import java.util.List;

import flow.frame.ad.requester.AdRequestResult;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Reward-video unlocks: the reward ad hears "no fill", so no close or completion reaches the
 * unlock and the item stays locked.
 */
@RunWith(RobolectricTestRunner.class)
public class UnlockAdPresenterTest {

    // the Application registers the routes at each start; ARouter keeps them across tests
    @After
    public void resetRouter() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    @Test
    public void rewardDialogUnlockHearsNoFillAndGrantsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        UnlockAdCallback dialog = new UnlockAdCallback() {
            @Override
            public void onAdCompleted() {
                events.add("completed");
            }

            @Override
            public void onAdClosed() {
                events.add("closed");
            }
        };

        // as RewardDialog's watch button does
        new UnlockAdPresenter(activity, dialog, -1, 4, 4).showAd();
        ShadowLooper.idleMainLooper();

        assertEquals(new ArrayList<String>(), events);
        assertFalse(AdModelFactory.create(activity, 4).isLoaded());
    }

    @Test
    public void wallpaperAccessLoadAnswersFalseAndFacadeShowsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int rewardId = AdConfig.getInstance().getRewardVideoId();
        Boolean[] access = {null};
        AdModelFactory.create(activity, 1).load(rewardId).subscribe(granted -> access[0] = granted);
        ShadowLooper.idleMainLooper();
        assertEquals(Boolean.FALSE, access[0]);

        List<Integer> failures = new ArrayList<>();
        assertFalse(AdFacade.tryShowAd(activity, rewardId, new AdRequestResult.AdRequestCallback() {
            @Override
            public void onAdFailed(AdRequestResult requester, int error) {
                failures.add(error);
            }
        }));
        ShadowLooper.idleMainLooper();
        assertEquals(1, failures.size());
        assertEquals(AdSdkManager.ERROR_NO_FILL, (int) failures.get(0));
    }
}
