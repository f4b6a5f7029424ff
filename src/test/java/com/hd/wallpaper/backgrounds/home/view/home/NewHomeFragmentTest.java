package com.hd.wallpaper.backgrounds.home.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hd.wallpaper.backgrounds.home.presenter.home.PhotoMaskNavigator;
import com.hd.wallpaper.backgrounds.home.view.ContainerActivity;
import com.hd.wallpaper.backgrounds.home.view.recommend.RecommendFragment;
import com.hd.wallpaper.backgrounds.home.widget.NoScrollViewPager;
import com.qb.quwanptu.camera.R;
import com.torvetec.module.common.dialog.AnimatedDialog;
import com.torvetec.module.common.util.ClickDebounce;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import testing.ProcessState;
import testing.StandinHosts;

/**
 * The function grid of the home: the entrances the model gives, and where a tap leads.
 */
@RunWith(RobolectricTestRunner.class)
public class NewHomeFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final StandinHosts hosts = new StandinHosts();

    @Before
    public void freshNavigator() throws Exception {
        // the navigator keeps the services of the app it first met, and a tap soon after the last
        // is dropped; this test's app is a new one
        ProcessState.forget(PhotoMaskNavigator.class, "instance");
        ProcessState.forget(ClickDebounce.class, "lastClickTime");
    }

    @After
    public void stop() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    private NewHomeFragment openGrid() {
        ARouter.getInstance().build("/main/newHomeActivity").navigation(app);
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        NoScrollViewPager pager = home.findViewById(R.id.main_viewpager);
        return (NewHomeFragment) ((HomeActivity.HomePagerAdapter) pager.getAdapter()).getItem(0);
    }

    private static void tap(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void gridShowsTheEntrancesAndTheWallpaperTapOpensTheRecommendPage() {
        NewHomeFragment grid = openGrid();
        RecyclerView list = grid.getView().findViewById(R.id.rv_main_entrance);
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());

        // Entrance 3 (wallpaper) needs no photo, so no gate: the container hosts the recommend page
        tap(list, 3);
        Intent container = shadowOf(app).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), container.getComponent().getClassName());
        assertEquals(RecommendFragment.class.getName(), container.getStringExtra("fragment_class"));
        assertEquals(app.getString(R.string.function_wallpaper), container.getStringExtra("title"));
    }

    @Test
    public void photoFunctionStaysBehindTheUnlockGate() {
        NewHomeFragment grid = openGrid();
        RecyclerView list = grid.getView().findViewById(R.id.rv_main_entrance);

        // Entrance 2 (filter): not VIP, not unlocked, so the unlock dialog comes first
        tap(list, 2);
        assertNull(shadowOf(app).getNextStartedActivity());
        boolean dialogShown = false;
        for (android.support.v4.app.Fragment f : grid.getActivity().getSupportFragmentManager().getFragments()) {
            dialogShown |= f instanceof AnimatedDialog;
        }
        assertTrue(dialogShown);
    }

    @Test
    public void threeOrFewerEntrancesShowInOneRow() {
        NewHomeFragment grid = openGrid();
        grid.showEntrances(Arrays.asList(0, 1, 2));
        RecyclerView list = grid.getView().findViewById(R.id.rv_main_entrance);
        RecyclerView.LayoutManager manager = list.getLayoutManager();
        assertFalse(manager instanceof GridLayoutManager);
        assertEquals(RecyclerView.HORIZONTAL, ((LinearLayoutManager) manager).getOrientation());
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
