package com.hd.wallpaper.backgrounds.home.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cs.bd.commerce.util.LogUtils;
import com.hd.wallpaper.backgrounds.category.bean.CategoryDetailBean;
import com.hd.wallpaper.backgrounds.category.view.CategoryDetailActivity;
import com.hd.wallpaper.backgrounds.home.presenter.ChildPresenter;
import com.hd.wallpaper.backgrounds.home.presenter.ChildPresenterImpl;
import com.hd.wallpaper.backgrounds.home.widget.cards.CardFactory;
import com.hd.wallpaper.backgrounds.home.widget.cards.CardHolder;
import com.hd.wallpaper.backgrounds.home.widget.cards.DesignerCard;
import com.hd.wallpaper.backgrounds.home.widget.cards.DesignerStripCard;
import com.hd.wallpaper.backgrounds.home.widget.cards.NativeAdCard;
import com.hd.wallpaper.backgrounds.home.widget.cards.SlideBannerHolder;
import com.hd.wallpaper.backgrounds.home.widget.cards.TitleHolder;
import com.hd.wallpaper.backgrounds.home.widget.cards.TitleStreamCard;
import com.hd.wallpaper.backgrounds.home.widget.cards.TitleStreamHolder;
import com.hd.wallpaper.backgrounds.wallpaperdetial.view.WallPaperDetialActivity;
import com.torvetec.module.common.base.fragment.RetryBaseView;
import com.torvetec.module.common.base.model.bean.ContentBean;
import com.torvetec.module.common.base.model.bean.ContentInfoBean;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;
import com.torvetec.module.framework.base.presenter.BasePresenter;
import com.qb.quwanptu.camera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One module page of the recommend tabs: its child modules drawn as cards, paged as the list
 * reaches its end, refreshed by pulling down.
 */
public class ChildFragment extends RetryBaseView implements ChildView {

    private static final String KEY_MODULE_ID = "module_id";

    private int moduleId;
    private ChildPresenter childPresenter;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView moduleList;
    private TextView retryView;
    private TextView noMoreView;
    private ModuleListAdapter adapter;

    public static ChildFragment newInstance(int moduleId) {
        ChildFragment fragment = new ChildFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_MODULE_ID, moduleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_child_module;
    }

    @Override
    public void initData(Bundle arguments) {
        if (arguments != null) {
            moduleId = arguments.getInt(KEY_MODULE_ID);
        }
    }

    @Override
    public void initViews() {
        refreshLayout = rootView.findViewById(R.id.srl_refresh);
        moduleList = rootView.findViewById(R.id.rv_modules);
        retryView = rootView.findViewById(R.id.tv_retry);
        noMoreView = rootView.findViewById(R.id.tv_no_more);
        moduleList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ModuleListAdapter(this::onCardClick);
        moduleList.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        refreshLayout.setOnRefreshListener(this::onRefresh);
        retryView.setOnClickListener(v -> onRetryClick());
        moduleList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads the next page once the list can't scroll further down
                if (dy > 0 && !recyclerView.canScrollVertically(1) && childPresenter != null) {
                    childPresenter.loadData();
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (childPresenter == null) {
            // The presenter observes the preload with the activity as lifecycle owner
            childPresenter = new ChildPresenterImpl(this, getActivity(), moduleId, true);
            childPresenter.loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (childPresenter != null) {
            childPresenter.detachView();
            childPresenter.destroy();
        }
    }

    private void onRefresh() {
        noMoreView.setVisibility(View.GONE);
        childPresenter.refresh();
    }

    private void onRetryClick() {
        retryView.setVisibility(View.GONE);
        childPresenter.loadData();
    }

    @Override
    public void showData(List<ModuleDataBean> modules) {
        boolean refreshed = refreshLayout.isRefreshing();
        refreshLayout.setRefreshing(false);
        retryView.setVisibility(View.GONE);
        adapter.addPage(modules, refreshed);
    }

    @Override
    public void noMoreData() {
        noMoreView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyView() {
        refreshLayout.setRefreshing(false);
        showRetry(getString(R.string.home_empty));
    }

    @Override
    public void showErrorView(int errCode, String errMsg) {
        refreshLayout.setRefreshing(false);
        showRetry(getString(R.string.home_load_error));
    }

    private void showRetry(String text) {
        if (adapter.getItemCount() == 0) {
            retryView.setText(text);
            retryView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A banner opens its wallpaper among the module's; a child module (tag, category, designer)
     * or a designer card opens its category page, which tries the exit ad (entrance 1).
     */
    private void onCardClick(int pos, int index) {
        LogUtils.i("HomeLoadList", "card click: " + pos + " item " + index);
        ModuleDataBean module = adapter.modules.get(pos);
        if (module.getModuleLayout() == ModuleDataBean.RESOURCE_SLIDE_BANNER) {
            ArrayList<ContentInfoBean> wallpapers = new ArrayList<>();
            for (ContentBean content : module.getContents()) {
                wallpapers.add(content.getContentInfo());
            }
            WallPaperDetialActivity.start(getContext(), wallpapers, null, index, module.getModuleId(), module.getModuleId());
            return;
        }
        ModuleDataBean item = index < 0 ? module : module.getChildmodules().get(index);
        boolean designer = item.getDesigners() != null && !item.getDesigners().isEmpty();
        CategoryDetailActivity.start(getContext(),
                new CategoryDetailBean(designer ? CategoryDetailBean.DESIGNER : CategoryDetailBean.COMMON, item), 1);
    }

    /**
     * Draws each module with the card of its layout; layouts with no card show the module name.
     */
    static class ModuleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_TITLE = -1;

        private final List<ModuleDataBean> modules = new ArrayList<>();
        private final SparseArray<CardFactory> factories = new SparseArray<>();
        private final CardFactory titleFactory = new TitleHolder.TitleFactory();

        ModuleListAdapter(CardHolder.OnCardClickListener listener) {
            factories.put(1, new TitleStreamHolder.TitleStreamFactory());
            factories.put(2, new TitleStreamCard.TitleStreamCardFactory());
            factories.put(4, new TitleStreamHolder.TitleStreamFactory());
            factories.put(5, new DesignerStripCard.DesignerStripCardFactory());
            factories.put(7, new SlideBannerHolder.SlideBannerFactory());
            factories.put(15, new DesignerCard.DesignerCardFactory());
            factories.put(100, new NativeAdCard.NativeAdCardFactory());
            for (int i = 0; i < factories.size(); i++) {
                factories.valueAt(i).setListener(listener);
            }
        }

        /**
         * A refresh replaces the list, a next page is added to it.
         */
        void addPage(List<ModuleDataBean> page, boolean replace) {
            if (replace) {
                modules.clear();
            }
            modules.addAll(page);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            int layout = modules.get(position).getModuleLayout();
            return factories.indexOfKey(layout) >= 0 ? layout : TYPE_TITLE;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            CardFactory factory = viewType == TYPE_TITLE ? titleFactory : factories.get(viewType);
            return factory.createViewHolder(context, parent);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ModuleDataBean module = modules.get(position);
            if (holder instanceof TitleHolder) {
                ((TitleHolder) holder).setTitle(module.getModuleName());
            } else {
                ((CardHolder<ModuleDataBean>) holder).bind(module, position);
            }
        }

        @Override
        public int getItemCount() {
            return modules.size();
        }
    }
}
