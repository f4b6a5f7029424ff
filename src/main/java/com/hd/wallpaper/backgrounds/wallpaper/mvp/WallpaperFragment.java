/*
 * Shows wallpaper categories as tabs above a three-column grid of previews and passes user actions
 * to the presenter. The presenter sends data back through showCatalog and showContents. Each
 * switches its own MultiStateLayout and then rebuilds the tabs or refreshes the grid adapter.
 * Selecting a tab hands its module to the presenter, which loads that module's contents, and
 * binding the last grid item asks for the next page. Retry buttons switch the matching layout to
 * state 4 before asking for a reload, and tab styling animates on select and unselect.
 */
package com.hd.wallpaper.backgrounds.wallpaper.mvp;

import android.animation.TimeInterpolator;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.torvetec.module.common.base.fragment.RetryBaseView;
import com.torvetec.module.common.base.model.bean.ContentInfoBean;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;
import com.torvetec.module.common.stats.EventReporter;
import com.torvetec.module.common.util.ClickDebounce;
import com.torvetec.module.common.util.HandlerUtils;
import com.torvetec.module.framework.base.presenter.BasePresenter;
import com.torvetec.module.framework.base.view.widget.multistate.MultiStateLayout;
import com.torvetec.module.framework.image.ImageLoader;
import com.qb.quwanptu.camera.R;

import java.util.ArrayList;
import java.util.List;

public class WallpaperFragment extends RetryBaseView implements WallpaperView {

    /**
     * Label colors for the selected and unselected tabs, applied in updateTabState.
     */
    private static final int ACTIVE_TAB_COLOR = Color.parseColor("#FFA700");
    private static final int INACTIVE_TAB_COLOR = Color.parseColor("#A9A9A9");

    private TabLayout tabLayout;
    private MultiStateLayout catalogState;
    private MultiStateLayout contentState;
    private RecyclerView contentList;

    /**
     * Created on the first non-empty content list and reused for later lists.
     */
    private ContentAdapter adapter;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The lookups must come first because both setup steps use the fields found here.
     */
    @Override
    public void initViews() {
        catalogState = rootView.findViewById(R.id.msl_catalog);
        contentState = rootView.findViewById(R.id.msl_content);
        tabLayout = rootView.findViewById(R.id.tab_splitter_container);
        contentList = rootView.findViewById(R.id.rv_content);

        setupTabs();
        setupContentList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wallpager;
    }

    @Override
    public void initListeners() {
        // Each MultiStateLayout holds its own error view with a refresh button, so the catalog and
        // the contents retry separately.
        catalogState.findViewById(R.id.layout_error)
                .findViewById(R.id.btn_refresh)
                .setOnClickListener(this::onCatalogRetry);
        ((View) contentState.findViewById(R.id.layout_error))
                .findViewById(R.id.btn_refresh)
                .setOnClickListener(this::onContentRetry);
    }

    private void onCatalogRetry(View v) {
        retryCatalog();
    }

    private void onContentRetry(View v) {
        retryContent();
    }

    /**
     * createPresenter delegates here; the presenter gets this fragment as its view.
     */
    public WallpaperPresenter newPresenter() {
        return new WallpaperPresenterImpl(this);
    }

    @Override
    public void onRestoreState(Bundle inState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Report show event
        HandlerUtils.runOnPagerStart(this, WallpaperFragment::reportPageShown);
    }


    /**
     * Static, so the callback captures no fragment reference; it only reports a named event.
     */
    private static void reportPageShown() {
        EventReporter.reportNamedEvent("wp_f000");
    }

    /**
     * The fragment is the lifecycle owner, so LiveData observers the presenter registers with it
     * get updates only while the fragment is active and are removed when it is destroyed.
     */
    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public void showCatalog(List<ModuleDataBean> catalogList) {
        // A null or empty list switches the catalog layout to state 3 and leaves the existing
        // tabs; otherwise state 1 is shown and the tabs are rebuilt.
        if (catalogList == null || catalogList.isEmpty()) {
            catalogState.switchState(3);
        } else {
            catalogState.switchState(1);
            bindCatalogTabs(catalogList);
        }
    }

    @Override
    public void showContents(List<ContentInfoBean> contentList) {
        // A null or empty list switches to state 3 and the grid keeps its previous items;
        // otherwise state 1 is shown and the adapter is refilled.
        if (contentList == null || contentList.isEmpty()) {
            contentState.switchState(3);
        } else {
            contentState.switchState(1);
            bindContents(contentList);

        }
    }

    /**
     * The layout switches to state 4 before the request; the result arrives later through
     * showCatalog.
     */
    private void retryCatalog() {
        catalogState.switchState(4);
        ((WallpaperPresenter) presenter).loadCatalog();
    }

    /**
     * Same pattern for contents; the result arrives through showContents.
     */
    private void retryContent() {
        contentState.switchState(4);
        ((WallpaperPresenter) presenter).loadContent();
    }

    private void setupTabs() {
        // Setup tab styles
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Interpolator, scale and lift are shared by all tabs and computed once in the
            // initializer below.
            private final TimeInterpolator interpolator = new DecelerateInterpolator();
            private float textScale;
            private float textTranslationY;

            {
                // Scale is a 22sp active size over a 16sp base size, 1.375 on any screen because
                // both use the same metrics; the active label rises by 3sp.
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, metrics);
                float activeTextSize =
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, metrics);

                this.textScale = activeTextSize / textSize;
                this.textTranslationY = -TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 3,
                        metrics);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabState(tab, true);

                // Only tabs built by bindCatalogTabs carry a ModuleDataBean tag; for those the
                // presenter switches modules and the grid jumps back to the top.
                Object tag = tab.getTag();
                if (tag instanceof ModuleDataBean) {
                    ModuleDataBean moduleData = (ModuleDataBean) tag;
                    ((WallpaperPresenter) presenter).selectModule(moduleData);
                    if (contentList != null) {
                        contentList.scrollToPosition(0);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabState(tab, false);
            }

            // Reselecting the current tab does nothing, so no reload happens.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            private void updateTabState(TabLayout.Tab tab, boolean active) {
                View tabView = tab.getCustomView();
                // Tabs without a custom view are left unstyled.
                if (tabView == null) {
                    return;
                }

                View indicator = tabView.findViewById(R.id.v_indicator);
                if (active) {
                    // The indicator is made visible before it fades in; when unselected it only
                    // fades to alpha 0 and stays VISIBLE.
                    indicator.setVisibility(View.VISIBLE);
                    indicator.animate()
                            .setDuration(150)
                            .setInterpolator(interpolator)
                            .alpha(1)
                            .start();

                    TextView textView = (TextView) tabView.findViewById(R.id.tv_text);
                    textView.setTextColor(ACTIVE_TAB_COLOR);
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    textView.animate()
                            .setDuration(150)
                            .setInterpolator(interpolator)
                            .translationY(textTranslationY)
                            .scaleX(textScale)
                            .scaleY(textScale)
                            .start();
                } else {
                    // Unselecting runs the same 150 ms decelerating animation back to no lift and
                    // scale 1.
                    indicator.animate()
                            .setDuration(150)
                            .setInterpolator(interpolator)
                            .alpha(0)
                            .start();

                    TextView textView = (TextView) tabView.findViewById(R.id.tv_text);
                    textView.setTextColor(INACTIVE_TAB_COLOR);
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    textView.animate()
                            .setDuration(150)
                            .setInterpolator(interpolator)
                            .translationY(0)
                            .scaleX(1)
                            .scaleY(1)
                            .start();
                }
            }
        });
    }

    /**
     * Three columns; fixed size avoids relayout of the list itself when items change, and without
     * an item animator full refreshes redraw with no change animations.
     */
    private void setupContentList() {
        GridLayoutManager lm = new GridLayoutManager(getContext(), 3);
        contentList.setLayoutManager(lm);
        contentList.setHasFixedSize(true);
        contentList.setItemAnimator(null);
    }

    /**
     * Needs a non-empty list, as showCatalog ensures, because it selects the first module at the
     * end; old tabs are removed first, so repeated calls replace the tabs rather than append.
     */
    private void bindCatalogTabs(List<ModuleDataBean> catalogList) {
        tabLayout.removeAllTabs();
        for (ModuleDataBean moduleData : catalogList) {
            View tabView = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_wallpaper_splitter, tabLayout, false);
            String name = moduleData.getModuleName();
            // Modules without a name get a fixed fallback label.
            if (TextUtils.isEmpty(name)) {
                name = "分页";
            }
            TextView textView = tabView.findViewById(R.id.tv_text);
            textView.setText(name);

            TabLayout.Tab tag = tabLayout.newTab();
            tag.setCustomView(tabView);
            // Strip the padding and background of the tab's container view
            ViewParent parent = tabView.getParent();
            // The instanceof check skips the stripping when the custom view has no ViewGroup
            // parent.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).setPadding(0, 0, 0, 0);
                ((ViewGroup) parent).setBackground(null);
            }

            // onTabSelected reads this tag back to tell the presenter which module to load.
            tag.setTag(moduleData);
            tabLayout.addTab(tag);
        }

        // Auto select the 1st module
        ((WallpaperPresenter) presenter).selectModule(catalogList.get(0));
    }

    /**
     * setItems copies the list into the adapter, so the caller's list is not kept.
     */
    private void bindContents(List<ContentInfoBean> contentList) {
        if (adapter == null ) {
            adapter = new ContentAdapter();
            this.contentList.setAdapter(adapter);
        }

        adapter.setItems(contentList);
        adapter.notifyDataSetChanged();
    }


    /**
     * Grid adapter over its own copy of the content list; all item views share one click listener,
     * which finds the bound item through the view tag.
     */
    private class ContentAdapter extends RecyclerView.Adapter {

        private ArrayList<ContentInfoBean> items = new ArrayList<>();

        private View.OnClickListener itemClickListener = this::onItemClick;
        private RoundedCorners imageTransform;

        private ContentAdapter() {
            float density = getResources().getDisplayMetrics().density;
            // Five dp in pixels: density 3.0 gives 15.5, truncated to 15 px.
            int radius = (int) (5 * density + 0.5f);
            this.imageTransform = new RoundedCorners(radius);
        }

        private void onItemClick(View v) {
            // Clicks are dropped unless ClickDebounce allows them; the tag is the holder set in
            // bind, and its content goes to the presenter.
            if (ClickDebounce.isClickAllowed()) {
                Object tag = v.getTag();
                if (tag instanceof ContentViewHolder) {
                    ((WallpaperPresenter) presenter).openContent(((ContentViewHolder) tag)
                            .content);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_wallpaper, null);
            v.setOnClickListener(itemClickListener);
            return new ContentViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ContentViewHolder holder1 = (ContentViewHolder) holder;
            ContentInfoBean item = items.get(position);

            // Cell size is the grid's inner width split into three columns, e.g. 1080 px wide with
            // no padding gives 360 px.
            int size = (contentList.getWidth() - contentList.getPaddingStart()
                    - contentList.getPaddingEnd()) / 3;
            holder1.bind(context, size, item);

            // 最后一个条目需要加载下一页
            if (position == items.size() - 1) {
                ((WallpaperPresenter) presenter).loadMore();
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Replaces earlier items by copying into the adapter's own list.
         */
        public void setItems(List<ContentInfoBean> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        class ContentViewHolder extends RecyclerView.ViewHolder {

            ImageView previewView;

            /**
             * Item last bound to this holder, read by the click listener.
             */
            ContentInfoBean content;

            ContentViewHolder(View itemView) {
                super(itemView);
                previewView = itemView.findViewById(R.id.iv_preview);
            }

            void bind(Context context, int basicSize, ContentInfoBean infoItem) {
                this.content = infoItem;

                // Update width and height
                int paddingLeft = itemView.getPaddingLeft();
                int paddingRight = itemView.getPaddingRight();

                ViewGroup.LayoutParams layoutParams = previewView.getLayoutParams();
                // Width is the cell size minus the item view's horizontal padding, and height is
                // 1.7383 times the full cell size; e.g. a 360 cell with 8 px padding on each side
                // gives 344 by 625.
                layoutParams.width = basicSize - paddingLeft - paddingRight;
                layoutParams.height = (int) (basicSize * 1.7383f);
                previewView.setLayoutParams(layoutParams);

                // Crops to center before rounding the corners, decodes as ARGB_8888, shows a
                // placeholder while loading and skips the fade-in.
                ImageLoader.with(context)
                        .load(infoItem.getPreview())
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .transforms(new Transformation[]{new CenterCrop(), imageTransform})
                        .placeholder(R.mipmap.placeholder_wallpaper)
                        .dontAnimate()
                        .into(previewView);

                // The tag lets the shared click listener find this holder and its content.
                itemView.setTag(this);
            }

        }
    }

}
