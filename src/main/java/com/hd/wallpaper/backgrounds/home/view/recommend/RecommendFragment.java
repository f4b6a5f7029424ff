package com.hd.wallpaper.backgrounds.home.view.recommend;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.hd.wallpaper.backgrounds.home.presenter.RecommendPresenter;
import com.hd.wallpaper.backgrounds.home.presenter.RecommendPresenterImpl;
import com.hd.wallpaper.backgrounds.home.view.ChildFragment;
import com.hd.wallpaper.backgrounds.util.PerfTimer;
import com.torvetec.module.common.base.fragment.RetryBaseView;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;
import com.torvetec.module.common.event.AppEventBus;
import com.qb.quwanptu.camera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommend page: the children of the root module are tabs, each a module page.
 */
public class RecommendFragment extends RetryBaseView<RecommendPresenter> implements RecommendView {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView retryView;
    private List<ModuleDataBean> pages = new ArrayList<>();
    private int highlight;
    private final AppEventBus.Subscriber<RecommendEvent> eventSubscriber = this::onRecommendEvent;

    @Override
    public RecommendPresenter createPresenter() {
        return new RecommendPresenterImpl(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    public void initViews() {
        tabLayout = rootView.findViewById(R.id.tl_recommend);
        viewPager = rootView.findViewById(R.id.vp_recommend);
        retryView = rootView.findViewById(R.id.tv_retry);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initListeners() {
        AppEventBus.getInstance().subscribe(RecommendEvent.class, eventSubscriber);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppEventBus.getInstance().unsubscribe(eventSubscriber);
    }

    @Override
    public void setupTabs(ModuleDataBean root, int highlight) {
        this.highlight = highlight;
    }

    @Override
    public void setPages(List<ModuleDataBean> pages) {
        this.pages = pages;
        retryView.setVisibility(View.GONE);
        viewPager.setAdapter(new PageAdapter(getChildFragmentManager()));
        viewPager.setCurrentItem(highlight);
        PerfTimer.stop();
    }

    /**
     * Shows the tab of the event's group.
     */
    public void onRecommendEvent(RecommendEvent event) {
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).getModuleId() == event.getGroupId()) {
                viewPager.setCurrentItem(i);
                return;
            }
        }
    }

    @Override
    public void showEmptyView() {
        super.showEmptyView();
        showRetry(getString(R.string.home_empty));
    }

    @Override
    public void showErrorView(int errCode, String errMsg) {
        super.showErrorView(errCode, errMsg);
        showRetry(getString(R.string.home_load_error));
    }

    private void showRetry(String text) {
        if (pages.isEmpty()) {
            retryView.setText(text);
            retryView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRetry() {
        retryView.setVisibility(View.GONE);
        presenter.loadRecommend();
    }

    private class PageAdapter extends FragmentStatePagerAdapter {

        PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return ChildFragment.newInstance(pages.get(position).getModuleId());
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pages.get(position).getModuleName();
        }
    }
}
