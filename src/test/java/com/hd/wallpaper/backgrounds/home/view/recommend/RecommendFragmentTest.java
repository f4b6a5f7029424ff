package com.hd.wallpaper.backgrounds.home.view.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainLoop.waitFor;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hd.wallpaper.backgrounds.category.view.CategoryDetailActivity;
import com.hd.wallpaper.backgrounds.home.preload.PreloadCache;
import com.hd.wallpaper.backgrounds.home.view.ContainerActivity;
import com.hd.wallpaper.backgrounds.home.widget.cards.SlideBannerHolder;
import com.hd.wallpaper.backgrounds.home.widget.cards.TitleStreamCard;
import com.hd.wallpaper.backgrounds.wallpaperdetial.view.WallPaperDetialActivity;
import com.qb.quwanptu.camera.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import testing.ProcessState;
import testing.StandinHosts;

/**
 * The recommend page in the container, as the wallpaper entrance opens it, on the stand-in store; its cards open
 * the wallpaper detail or the tag page.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final StandinHosts hosts = new StandinHosts();

    @Before
    public void setUp() throws Exception {
        // The preload belongs to the process; each test starts without one
        ProcessState.forget(PreloadCache.class, "instance");
    }

    @After
    public void tearDown() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    private ContainerActivity openRecommend() {
        Intent intent = new Intent(app, ContainerActivity.class)
                .putExtra("fragment_class", RecommendFragment.class.getName())
                .putExtra("title", app.getString(R.string.function_wallpaper));
        return Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
    }

    @Test
    public void rootChildrenBecomeTabsAndEachTabPagesItsModuleWithCards() throws Exception {
        ContainerActivity container = openRecommend();
        View root = container.findViewById(R.id.fl_container);
        TabLayout tabs = root.findViewById(R.id.tl_recommend);
        ViewPager pages = root.findViewById(R.id.vp_recommend);

        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("Hot", tabs.getTabAt(0).getText().toString());
        assertEquals("New", tabs.getTabAt(1).getText().toString());
        // "Hot" is the first-screen tab
        assertEquals(0, pages.getCurrentItem());

        Fragment hot = (Fragment) pages.getAdapter().instantiateItem(pages, 0);
        RecyclerView modules = hot.getView().findViewById(R.id.rv_modules);
        waitFor(() -> modules.getAdapter().getItemCount() == 2);
        modules.measure(0, 0);
        modules.layout(0, 0, 1080, 1920);
        assertTrue(modules.findViewHolderForAdapterPosition(0) instanceof SlideBannerHolder);
        assertTrue(modules.findViewHolderForAdapterPosition(1) instanceof TitleStreamCard);

        // The end of the list asks for page 2, the last one
        modules.layout(0, 0, 1080, 200);
        modules.scrollBy(0, 100000);
        waitFor(() -> modules.getAdapter().getItemCount() == 3);
        TextView noMore = hot.getView().findViewById(R.id.tv_no_more);
        assertEquals(View.VISIBLE, noMore.getVisibility());
    }

    @Test
    public void bannerOpensItsWallpaperAndCategoryOpensItsTagPage() throws Exception {
        ContainerActivity container = openRecommend();
        ViewPager pages = container.findViewById(R.id.vp_recommend);
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
        Fragment hot = (Fragment) pages.getAdapter().instantiateItem(pages, 0);
        RecyclerView modules = hot.getView().findViewById(R.id.rv_modules);
        waitFor(() -> modules.getAdapter().getItemCount() == 2);
        modules.measure(0, 0);
        modules.layout(0, 0, 1080, 1920);

        // The banner's second wallpaper, among the module's two
        RecyclerView banner = modules.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_wallpaper);
        banner.layout(0, 0, 1080, 600);
        banner.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(WallPaperDetialActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("key_position", -1));
        assertEquals(2, ((List<?>) detail.getSerializableExtra("key_list")).size());

        // The first category: its tag page, which tries the exit ad
        RecyclerView categories = modules.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rv_wallpaper);
        categories.layout(0, 0, 1080, 600);
        categories.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent tag = shadowOf(app).getNextStartedActivity();
        assertEquals(CategoryDetailActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals(1, tag.getIntExtra("CategoryDetailActivity_key_entrance", 0));
        CategoryDetailActivity page = Robolectric.buildActivity(CategoryDetailActivity.class, tag).setup().get();
        assertEquals("Nature", ((TextView) page.findViewById(R.id.category_detail_toolbar_title)).getText().toString());
    }

    @Test
    public void storeDownShowsTheRetryText() throws Exception {
        hosts.server.stop();
        ContainerActivity container = openRecommend();
        TextView retry = container.findViewById(R.id.fl_container).findViewById(R.id.tv_retry);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.home_load_error), retry.getText().toString());
    }
}
