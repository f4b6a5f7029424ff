package com.hd.wallpaper.backgrounds.home.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hd.wallpaper.backgrounds.home.view.ContainerActivity;
import com.hd.wallpaper.backgrounds.home.view.recommend.RecommendFragment;
import com.hd.wallpaper.backgrounds.home.widget.NoScrollViewPager;
import com.qb.quwanptu.camera.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import testing.StandinHosts;

/**
 * The function grid of the home: the entrances the model gives, and where a tap leads.
 */
@RunWith(RobolectricTestRunner.class)
public class NewHomeFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final StandinHosts hosts = new StandinHosts();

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
