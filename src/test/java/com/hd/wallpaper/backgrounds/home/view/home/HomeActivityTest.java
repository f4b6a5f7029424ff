package com.hd.wallpaper.backgrounds.home.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hd.wallpaper.backgrounds.home.view.category.CategoryFragment;
import com.hd.wallpaper.backgrounds.home.view.more.MoreView;
import com.hd.wallpaper.backgrounds.home.view.recommend.RecommendFragment;
import com.hd.wallpaper.backgrounds.home.view.vip.VipFragment;
import com.hd.wallpaper.backgrounds.wallpaperdetial.view.WallPaperDetialActivity;
import com.qb.quwanptu.camera.R;
import com.torvetec.module.common.router.RouterHelper;
import com.torvetec.module.common.router.vip.IVipService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The old four-tab home, declared in the manifest and opened by no screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetRouter() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    @Test
    public void tabsSwitchAndTheVipPurchaseStaysUnpaid() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(home.currentFragment instanceof RecommendFragment);

        home.findViewById(R.id.iv_catogory).performClick();
        assertTrue(home.currentFragment instanceof CategoryFragment);
        home.findViewById(R.id.iv_more).performClick();
        assertTrue(home.currentFragment instanceof MoreView);

        home.findViewById(R.id.iv_vip).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(home.currentFragment instanceof VipFragment);
        TextView status = home.currentFragment.getView().findViewById(R.id.tv_vip_status);
        assertEquals(app.getString(R.string.vip_status_inactive), status.getText().toString());
        home.currentFragment.getView().findViewById(R.id.tv_vip_buy).performClick();
        assertEquals(app.getString(R.string.vip_purchase_unavailable), ShadowToast.getTextOfLatestToast());
        assertFalse(RouterHelper.getService(IVipService.class).isVip());
    }

    @Test
    public void mapIdExtraOpensTheWallpaperDetail() throws Exception {
        Intent intent = new Intent(app, HomeActivity.class).putExtra("mapId", 5001);
        Robolectric.buildActivity(HomeActivity.class, intent).setup();
        // The extras are handled a second after the screen opens
        Intent detail = null;
        for (int i = 0; i < 100 && detail == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && WallPaperDetialActivity.class.getName().equals(next.getComponent().getClassName())) {
                detail = next;
            }
        }
        assertTrue(detail != null);
    }
}
