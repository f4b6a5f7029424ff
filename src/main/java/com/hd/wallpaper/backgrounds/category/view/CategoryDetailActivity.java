/*
 * Shows one wallpaper category: a header with title, subtitle, counts and background, plus a
 * circular portrait for type 18, above a grid that can start with a horizontal tag strip and end
 * with a loading row. The category bean comes from the launch intent, and a CategoryPresenter
 * built from its id fills the screen through onDataLoaded and onTagResourceLoaded. Those callbacks
 * and showLoading update contents, tags and loadingVisible, which ContentAdapter reads to decide
 * its item count and view types. A 6-span GridLayoutManager, with a span lookup and an item
 * decoration, lays the items out in two or three columns according to the bean's layout value.
 * Leaving the page may first show an interstitial, and auto-open mode forwards straight to the
 * wallpaper detail screen.
 */
package com.hd.wallpaper.backgrounds.category.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnenor.ad.commerce.CommonInterstitialManager;
import com.calnenor.ad.commerce.ab.AdConfig;
import com.hd.wallpaper.backgrounds.category.bean.CategoryDetailBean;
import com.hd.wallpaper.backgrounds.category.presenter.CategoryPresenter;
import com.hd.wallpaper.backgrounds.home.widget.adapter.base.BaseRecyclerAdapter;
import com.hd.wallpaper.backgrounds.home.widget.adapter.base.BaseViewHolder;
import com.hd.wallpaper.backgrounds.util.ScreenUtil;
import com.hd.wallpaper.backgrounds.util.WallpaperHelper;
import com.hd.wallpaper.backgrounds.wallpaperdetial.model.bean.TagResourceResult;
import com.hd.wallpaper.backgrounds.wallpaperdetial.view.WallPaperDetialActivity;
import com.torvetec.module.common.base.activity.CommonActivity;
import com.torvetec.module.common.base.activity.INavigationBar;
import com.torvetec.module.common.base.toolbar.ToolbarHolder;
import com.torvetec.module.common.base.model.bean.ContentInfoBean;
import com.torvetec.module.common.base.model.bean.TagBean;
import com.torvetec.module.common.stats.EventReporter;
import com.torvetec.module.framework.base.presenter.BasePresenter;
import com.torvetec.module.framework.base.view.widget.ThrottledClickListener;
import com.torvetec.module.framework.base.view.widget.recyclerview.FixBugLinearLayoutManager;
import com.torvetec.module.framework.d.DimenUtils;
import com.torvetec.module.framework.image.ImageLoader;
import com.qb.quwanptu.camera.R;

import flow.frame.ad.requester.AdRequestResult;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CategoryDetailActivity extends CommonActivity implements CategoryDetailView {

    private static final String TAG = CategoryDetailActivity.class.getSimpleName();

    /**
     * Intent extra keys for the category bean and the entrance value are prefixed with the class
     * name; the auto-open flag key is a plain literal without that prefix.
     */
    private static final String KEY_DATA = TAG + "_KEY_DATA";
    private static final String key_entrance = TAG + "_key_entrance";
    private static final String key_auto_open = "bool";


    /**
     * Holds exactly one inflated header view; setupHead empties it before adding the chosen
     * layout.
     */
    private FrameLayout headContainer;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView portraitView;
    private TextView picNumView;
    private TextView likeNumView;
    private TextView downNumView;
    private ImageView backView;
    private TextView toolbarTitle;

    /**
     * Lives in the activity layout rather than in the inflated header, so onTagResourceLoaded can
     * reload it without touching the header views.
     */
    private ImageView headBgView;

    private RecyclerView recyclerView;
    private ContentAdapter adapter;
    /**
     * Read once from the intent in initData and then updated in place by onTagResourceLoaded;
     * nearly every layout decision below reads its type or layout value, so it must be set before
     * initViews runs.
     */
    private CategoryDetailBean detailBean;
    /**
     * The same list instance is handed to WallPaperDetialActivity.start, so its order must match
     * the grid's data positions.
     */
    private ArrayList<ContentInfoBean> contents;
    private List<TagBean> tags;
    /**
     * While true, the adapter appends one extra loading row at the end; it starts true so the
     * first frame shows the spinner before any data arrives.
     */
    private boolean loadingVisible;
    /**
     * Comma-joined tag ids rebuilt by onDataLoaded; it keeps its old value when a load returns no
     * tags.
     */
    private String tagIds;
    // 1: show an interstitial ad before leaving
    private int entrance = 0;
    /**
     * Set only by startAutoOpen; onDataLoaded clears it on an empty result so the error view is
     * shown instead of forwarding.
     */
    private boolean autoOpenDetail = false;

    /**
     * Supplies the presenter to the base activity by delegating to createPresenter.
     */
    public BasePresenter providePresenter() {
        return createPresenter();
    }

    /**
     * Uses entrance 0, so leaving the page never tries the exit interstitial.
     */
    public static void start(Context context, CategoryDetailBean data) {
        start(context, data, 0);
    }

    /**
     * Fails fast on a null bean, because initData, setupHead and the adapter all dereference
     * detailBean without checks.
     */
    public static void start(Context context, CategoryDetailBean data, int entrance) {
        if (data == null) {
            throw new IllegalArgumentException("data is null");
        }
        Intent intent = new Intent(context, CategoryDetailActivity.class);
        intent.putExtra(KEY_DATA, data);
        intent.putExtra(key_entrance, entrance);
        context.startActivity(intent);
    }

    /**
     * Forces entrance 0, so no exit ad is tried, and sets the flag that makes onDataLoaded open
     * the first wallpaper and finish this page once data arrives.
     */
    public static void startAutoOpen(Context context, CategoryDetailBean data) {
        if (data == null) {
            throw new IllegalArgumentException("data is null");
        }
        Intent intent = new Intent(context, CategoryDetailActivity.class);
        intent.putExtra(KEY_DATA, data);
        intent.putExtra(key_entrance, 0);
        intent.putExtra(key_auto_open, true);
        context.startActivity(intent);
    }

    @Override
    public INavigationBar.NavigationBarStyle getNavigationBarStyle() {
        return INavigationBar.NavigationBarStyle.NONE;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The defaults (entrance 0, auto-open false) apply when the activity was started without
        // the extras.
        detailBean = (CategoryDetailBean) getIntent().getParcelableExtra(KEY_DATA);
        entrance = getIntent().getIntExtra(key_entrance, 0);
        autoOpenDetail = getIntent().getBooleanExtra(key_auto_open, false);

        loadingVisible = true;
        // Initial capacities are only sizing hints; both lists are cleared and refilled on each
        // onDataLoaded.
        contents = new ArrayList<>(50);
        tags = new ArrayList<>(10);

        // Warms up the interstitial early so showExitAd has a chance of having an ad ready when
        // the user leaves.
        CommonInterstitialManager.getInstance().preloadAd(AdConfig.getInstance().getNativeId());
    }

    @Override
    public void initToolbar(ToolbarHolder toolbarHolder) {

    }

    @Override
    public boolean isImmersiveEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_category_detail;
    }

    @Override
    public void initViews() {
        headContainer = (FrameLayout) findViewById(R.id.category_detail_head_container);
        backView = findViewById(R.id.category_detail_toolbar_back);
        headBgView = findViewById(R.id.category_detail_head_bg);
        toolbarTitle = findViewById(R.id.category_detail_toolbar_title);
        // The toolbar back button goes through exitPage, so it follows the same ad-then-finish
        // path as the system back key.
        backView.setOnClickListener(this::onBackClick);

        // Must run after toolbarTitle and headBgView are looked up, because setupHead writes the
        // title into toolbarTitle and loads the background into headBgView.
        setupHead();

        recyclerView = (RecyclerView) findViewById(R.id.category_detail_recyclerView);
        // All animation durations are zeroed and change animations disabled, so notifyItemChanged
        // after a click and the full notifyDataSetChanged refreshes redraw items at once without
        // cross-fades.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Six spans let the same grid hold two columns (3 spans each) or three columns (2 spans
        // each); the tag strip and loading row take all 6.
        GridLayoutManager manager = new GridLayoutManager(this, 6, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        // Spacing is computed from the layout position minus one, so position 0 is treated as a
        // full-width row even when it is a wallpaper because no tags are shown.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only right (and sometimes left) offsets are set for grid items, so every column
                // carries a 10dp gap on its right edge; the top gap is 0 for the first row and
                // 10dp after it.
                if (parent.getChildLayoutPosition(view) > 0) {
                    switch (detailBean.getmModelLayout()) {
                        case 13:
                            // Layouts 11, 12 and 13 are two-column: for position 3, (3 - 1) / 2 =
                            // 1 gives a 10dp top gap, while positions 1 and 2 give 0 and sit in
                            // the first row.
                            if ((parent.getChildLayoutPosition(view) - 1) / 2 == 0) {
                                outRect.top = DimenUtils.dp2px(0.0f);
                            } else {
                                outRect.top = DimenUtils.dp2px(10f);
                            }
                            if ((parent.getChildLayoutPosition(view) - 1) % 2 == 0) {
                                outRect.right = DimenUtils.dp2px(10f);
                            } else {
                                outRect.left = 0;
                                outRect.right = DimenUtils.dp2px(10f);
                            }
                            break;
                        case 12:
                            if ((parent.getChildLayoutPosition(view) - 1) / 2 == 0) {
                                outRect.top = DimenUtils.dp2px(0.0f);
                            } else {
                                outRect.top = DimenUtils.dp2px(10f);
                            }
                            if ((parent.getChildLayoutPosition(view) - 1) % 2 == 0) {
                                outRect.right = DimenUtils.dp2px(10f);
                            } else {
                                outRect.left = 0;
                                outRect.right = DimenUtils.dp2px(10f);
                            }
                            break;
                        case 11:
                            if ((parent.getChildLayoutPosition(view) - 1) / 2 == 0) {
                                outRect.top = DimenUtils.dp2px(0.0f);
                            } else {
                                outRect.top = DimenUtils.dp2px(10f);
                            }
                            if ((parent.getChildLayoutPosition(view) - 1) % 2 == 0) {
                                outRect.right = DimenUtils.dp2px(10f);
                            } else {
                                outRect.left = 0;
                                outRect.right = DimenUtils.dp2px(10f);
                            }
                            break;
                        default:
                            // The default layout is three-column: positions 1 to 3 get no top gap,
                            // and from position 4 on, (4 - 1) / 3 = 1 gives 10dp; every remainder
                            // branch ends with a 10dp right gap and no left gap.
                            if ((parent.getChildLayoutPosition(view) - 1) / 3 == 0) {
                                outRect.top = 0;
                            } else {
                                outRect.top = DimenUtils.dp2px(10f);
                            }

                            if ((parent.getChildLayoutPosition(view) - 1) % 3 == 0) {
                                outRect.right = DimenUtils.dp2px(10f);
                                outRect.left = 0;
                            } else if ((parent.getChildLayoutPosition(view) - 1) % 3 == 1) {
                                outRect.right = DimenUtils.dp2px(10f);
                                outRect.left = 0;
                            } else if ((parent.getChildLayoutPosition(view) - 1) % 3 == 2) {
                                outRect.left = 0;
                                outRect.right = DimenUtils.dp2px(10f);
                            }
                            break;
                    }
                } else {
                    // The first row gets 10dp above and below it and no side gap.
                    outRect.top = DimenUtils.dp2px(10f);
                    outRect.left = 0;
                    outRect.bottom = DimenUtils.dp2px(10f);
                }


            }
        });
        // Looks up the view type through adapter, which is assigned a few lines below; this works
        // because the lookup only runs during layout, after setAdapter.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int result;
                switch (adapter.getItemViewType(position)) {
                    case ContentAdapter.VIEW_TYPE_CONTENT:
                        // Wallpaper cells take 3 of 6 spans in layouts 11 to 13 (two per row) and
                        // 2 of 6 otherwise (three per row).
                        switch (detailBean.getmModelLayout()) {
                            case 11:
                                result = 3;
                                break;
                            case 12:
                                result = 3;
                                break;
                            case 13:
                                result = 3;
                                break;
                            default:
                                result = 2;
                                break;
                        }

                        break;
                    default:
                        // Tag strip and loading rows span the full width.
                        result = 6;
                }
                return result;
            }
        });
        adapter = new ContentAdapter();
        recyclerView.setAdapter(adapter);
        // Reports the visible items each time scrolling stops rather than on every scroll step.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is RecyclerView.SCROLL_STATE_IDLE.
                if (newState == 0) {
                    if (adapter != null) {
                        adapter.reportVisible((LinearLayoutManager) recyclerView.getLayoutManager());
                    }
                }
            }
        });
    }

    private void onBackClick(View view) {
        exitPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume can run before the views exist, so the report is skipped until the list and
        // adapter are set up.
        if (null != recyclerView && null != adapter) {
            adapter.reportVisible((LinearLayoutManager) recyclerView.getLayoutManager());
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling is skipped when an exit ad is shown, because the ad's close
        // callback finishes the activity itself.
        if (!showExitAd()) {
            super.onBackPressed();
        }
    }

    private void exitPage() {
        if (!showExitAd()) {
            finish();
        }
    }

    /**
     * Returns true only when the page was started with entrance 1 and the interstitial manager
     * reports it is showing an ad; in that case finish happens later, from onAdClosed, after the
     * ad result is destroyed. Any other entrance returns false so the caller closes the page at
     * once.
     */
    private boolean showExitAd() {
        if (entrance == 1) {
            return CommonInterstitialManager.getInstance().tryShowInterstitial(this, AdConfig.getInstance().getNativeId(), new AdRequestResult.AdRequestCallback() {
                @Override
                public void onAdClosed(AdRequestResult result) {
                    result.destroy();
                    CategoryDetailActivity.this.finish();
                }
            });
        }
        return false;
    }

    private void setupHead() {
        View head;
        // Type 18 gets the artist header with a portrait; every other type gets the normal header.
        if (detailBean.getType() != 18) {
            head = LayoutInflater.from(this).inflate(R.layout.item_category_normal_head, headContainer, false);
        } else {
            head = LayoutInflater.from(this).inflate(R.layout.item_category_artist_head, headContainer, false);
        }
        // Clears any earlier header so the container never holds two.
        headContainer.removeAllViews();
        headContainer.addView(head);
        ((CoordinatorLayout.LayoutParams) headContainer.getLayoutParams()).setBehavior(new CategoryTitleBehavior());
        titleView = (TextView) head.findViewById(R.id.category_detail_title);
        subtitleView = (TextView) head.findViewById(R.id.category_detail_subtitle);
        portraitView = (ImageView) head.findViewById(R.id.category_detail_portrait);
        picNumView = (TextView) head.findViewById(R.id.category_detail_picNum);
        likeNumView = (TextView) head.findViewById(R.id.category_detail_likeNum);
        downNumView = (TextView) head.findViewById(R.id.category_detail_downNum);

        // Counts are shown from the bean as passed in and are overwritten when onTagResourceLoaded
        // brings fresh numbers.
        titleView.setText(detailBean.getTitle());
        toolbarTitle.setText(detailBean.getTitle());
        subtitleView.setText(detailBean.getSubTitle());
        picNumView.setText(String.valueOf(detailBean.getPictureNum()));
        likeNumView.setText(String.valueOf(detailBean.getLikeNum()));
        downNumView.setText(String.valueOf(detailBean.getDownloadNum()));

        ImageLoader.with(this).load(detailBean.getBgUrl()).into(headBgView);
        // The portrait is loaded only for type 18; the bitmap is wrapped in a circular
        // RoundedBitmapDrawable before being set, so it shows as a round avatar.
        if (detailBean.getType() == 18) {
            ImageLoader.with(this).asBitmap().load(detailBean.getPortraitUrl()).into(new com.bumptech.glide.request.target.BitmapImageViewTarget(portraitView) {
                @Override
                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {

                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(portraitView.getContext().getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    portraitView.setImageDrawable(circularBitmapDrawable);
                }
            });
        }
    }

    public CategoryPresenter createPresenter() {
        // Reads the id straight from the intent extra instead of detailBean, so it works whether
        // or not initData has run yet; the id is passed as a string.
        return new CategoryPresenter(this, "" + ((CategoryDetailBean) getIntent().getParcelableExtra(KEY_DATA)).getId());
    }

    @Override
    public void onDataLoaded(List<ContentInfoBean> list, List<TagBean> tagBeans) {
        // Replaces rather than appends: both lists are cleared before the new data is copied in,
        // and a null tag list simply leaves no tag row.
        contents.clear();
        contents.addAll(list);
        tags.clear();
        if (tagBeans != null) {
            tags.addAll(tagBeans);
        }
        // Joins the ids with commas and no trailing comma; tags with ids 4, 7 and 9 give "4,7,9".
        if (!tags.isEmpty()) {
            StringBuffer sb = new StringBuffer();
            for (TagBean tag : tagBeans) {
                sb.append(tag.getId());
                if (tagBeans.indexOf(tag) < tagBeans.size() - 1) {
                    sb.append(",");
                }
            }
            tagIds = sb.toString();
        }
        adapter.notifyDataSetChanged();
        // An empty result cancels auto-open and shows the empty error view.
        if (list.isEmpty()) {
            autoOpenDetail = false;
            showErrorView(2, "empty");
        } else {
            // In auto-open mode the detail screen is opened at data index 0 and this page
            // finishes, so the user goes straight to the first wallpaper.
            if (autoOpenDetail) {
                WallPaperDetialActivity.start(CategoryDetailActivity.this,
                        contents, detailBean.getId(), 0, detailBean.getModuleId(), detailBean.getModuleId());
                finish();
            } else {
                showContentView();
            }
        }
        // One second after the data lands, the visible items are reported again, giving the grid
        // time to lay out the new rows.
        Single.timer(1000L, TimeUnit.MILLISECONDS).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(aLong -> refreshVisibleItems(aLong));
    }

    /**
     * Timer callback; the tick value is ignored.
     */
    private void refreshVisibleItems(Long aLong) throws Exception {
        adapter.reportVisible((LinearLayoutManager) recyclerView.getLayoutManager());
    }

    /**
     * Asks the presenter for a fresh load when one exists and switches the page to its loading
     * view either way.
     */
    public void onRetry() {
        if (presenter != null) {
            ((CategoryPresenter) presenter).loadData();
        }
        showLoadingView();
    }

    @Override
    public void initListeners() {
        // The refresh button on the error view triggers onRetry.
        findViewById(R.id.btn_refresh).setOnClickListener(v -> onRetry());
    }
    public void initEvent() {

    }

    @Override
    public void showLoading(boolean loadingVisible) {
        // Repeated calls with the current state are ignored, which avoids needless full adapter
        // refreshes.
        if (this.loadingVisible == loadingVisible) {
            return;
        }
        // Posting defers the change to the list's message queue, so the adapter is not notified
        // while it may be in the middle of a layout or scroll pass.
        recyclerView.post(() -> setLoading(loadingVisible));
    }

    /**
     * Changing loadingVisible adds or removes the last row, so the whole adapter is notified
     * rather than a single item.
     */
    private void setLoading(boolean loadingVisible) {
        this.loadingVisible = loadingVisible;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTagResourceLoaded(TagResourceResult result) {
        // Counts from the server replace those in the bean and are written to the header views.
        detailBean.setPictureNum(result.getResourceCount());
        detailBean.setLikeNum(result.getLikeCount());
        detailBean.setDownloadNum(result.getDownCount());

        picNumView.setText(String.valueOf(detailBean.getPictureNum()));
        likeNumView.setText(String.valueOf(detailBean.getLikeNum()));
        downNumView.setText(String.valueOf(detailBean.getDownloadNum()));
        // A missing background is filled from the first banner picture; if there is no banner the
        // URL stays empty and the load still runs with it.
        if (TextUtils.isEmpty(detailBean.getBgUrl())) {
            if (result.getTagBanner() != null && !result.getTagBanner().isEmpty()) {
                detailBean.setBgUrl(result.getTagBanner().get(0).getPic());
            }
            // Skips the image load when the activity is closing, since the callback can arrive
            // after the user has left.
            if (!isFinishing())
                ImageLoader.with(CategoryDetailActivity.this).load(detailBean.getBgUrl()).into(headBgView);
        }
        // The title and subtitle are filled in only when the title is empty. The condition checks
        // getTagList, and getTagBanner too, since the values are read from its first entry.
        if (result.getTagList() != null && !result.getTagList().isEmpty() && TextUtils.isEmpty(detailBean.getTitle())
                && result.getTagBanner() != null && !result.getTagBanner().isEmpty()) {
            detailBean.setTitle(result.getTagBanner().get(0).getName());
            titleView.setText(detailBean.getTitle());
            detailBean.setSubTitle(result.getTagBanner().get(0).getDescription());
            subtitleView.setText(detailBean.getSubTitle());
        }
    }

    /**
     * Plain holder for the loading row; it binds nothing itself.
     */
    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Row holding a horizontal list of tags; tapping a tag opens another category page for that
     * tag.
     */
    private class TagListViewHolder extends BaseViewHolder<List<TagBean>> {
        private RecyclerView tagList;
        private TagAdapter tagAdapter;

        TagListViewHolder(View itemView) {
            super(itemView);
            tagList = (RecyclerView) itemView.findViewById(R.id.item_category_tag_list);
            FixBugLinearLayoutManager llm = new FixBugLinearLayoutManager(CategoryDetailActivity.this);
            llm.setOrientation(LinearLayoutManager.HORIZONTAL);
            tagList.setLayoutManager(llm);
            // Every tag chip except the first gets a 6dp gap on its left, so there is no leading
            // gap.
            tagList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    if (parent.getChildLayoutPosition(view) != 0) {
                        outRect.left = DimenUtils.dp2px(6f);
                    } else {
                        outRect.left = 0;
                    }
                }
            });
            tagAdapter = new TagAdapter();
            tagList.setAdapter(tagAdapter);
        }

        /**
         * The click listener is replaced on every bind so it always captures the list that was
         * just set.
         */
        public void bindData(List<TagBean> tagsBeans) {
            if (tagAdapter != null) {
                tagAdapter.setData(tagsBeans);
                tagAdapter.setOnItemClickListener((view, position) -> onTagClick(tagsBeans, view, position));
            }
        }

        /**
         * Builds a type 17 bean for the tapped tag under the same module and starts a new page
         * with entrance 0, so that page shows no exit ad.
         */
        private void onTagClick(List tagsBeans, View view, int position) {
            CategoryDetailActivity.start(CategoryDetailActivity.this,
                    new CategoryDetailBean(17, detailBean.getModuleId(), (TagBean) tagsBeans.get(position)));
        }

        /**
         * Raw-typed adapter over BaseRecyclerAdapter's dataList; every holder it creates is a
         * TagViewHolder, so the cast in onBindViewHolder always holds.
         */
        public class TagAdapter extends BaseRecyclerAdapter {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List list) {
                bindTag((TagViewHolder) holder, position, list);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createTagViewHolder(parent, viewType);
            }

            /**
             * Lets the base class handle its part of binding first, then shows the tag at that
             * position.
             */
            public void bindTag(TagViewHolder holder, int position, List<Object> payloads) {
                super.onBindViewHolder(holder, position, payloads);
                holder.bindData((TagBean) dataList.get(position));
            }

            public TagViewHolder createTagViewHolder(ViewGroup parent, int viewType) {
                return new TagViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_tag, parent, false));
            }

            public class TagViewHolder extends BaseViewHolder<TagBean> {

                private TextView nameView;

                public TagViewHolder(View itemView) {
                    super(itemView);
                    nameView = (TextView) itemView.findViewById(R.id.tv_tag);
                }

                public void bindData(TagBean tagBean) {
                    // A null tag leaves the chip's previous text in place.
                    if (tagBean != null) {
                        nameView.setText(tagBean.getName());
                    }
                }
            }
        }
    }

    /**
     * Holder for one wallpaper cell; its image size and, for layout 11, the designer strip are
     * fixed once in the constructor from the screen width and the bean's layout value.
     */
    private class WallpaperViewHolder extends RecyclerView.ViewHolder {
        public ImageView wallpaperView;
        public ImageView newView;
        public ImageView vipView;
        public ImageView videoView;

        /**
         * Target edge in pixels passed to WallpaperHelper.getSizedUrl, so the requested preview
         * matches the cell width.
         */
        private int size;

        /**
         * These four views exist only in the layout 11 cell and stay null otherwise; bind checks
         * headView before using them.
         */
        public ConstraintLayout designerContainer;
        public ImageView headView;
        public TextView nameView;
        public TextView downloadView;

        WallpaperViewHolder(View itemView) {
            super(itemView);
            wallpaperView = (ImageView) itemView.findViewById(R.id.iv_wallpaper);
            newView = (ImageView) itemView.findViewById(R.id.iv_new);
            vipView = (ImageView) itemView.findViewById(R.id.iv_vip);
            videoView = (ImageView) itemView.findViewById(R.id.iv_video);
            // The image height is written into these params in every branch and applied once after
            // the switch.
            ViewGroup.LayoutParams layoutParams = wallpaperView.getLayoutParams();
            switch (detailBean.getmModelLayout()) {
                case 11:
                    // In the two-column layouts, size is half of the display width minus 30dp,
                    // rounded. Layouts 11 and 12 give the image a height of size / 0.58. For
                    // example, a size of 500 gives a height of 862. Layout 13 keeps the image
                    // about as tall as size.
                    size = (int) ((ScreenUtil.getDisplayWidth(itemView.getContext()) - DimenUtils.dp2px(30.0f)) / 2 + 0.5f);
                    designerContainer = itemView.findViewById(R.id.fl_designer_container);
                    designerContainer.setVisibility(View.VISIBLE);
                    headView = itemView.findViewById(R.id.iv_head);
                    nameView = itemView.findViewById(R.id.tv_name);
                    downloadView = itemView.findViewById(R.id.tv_download_count);
                    layoutParams.height =
                            (int) (((ScreenUtil.getDisplayWidth(itemView.getContext()) - DimenUtils.dp2px(30.0f)) / 2 + 0.5f) / 0.58f + 0.5f);
                    int height = (int) (((ScreenUtil.getDisplayWidth(itemView.getContext()) - DimenUtils.dp2px(30.0f)) / 2 + 0.5f) / 0.58f + 0.5f);

                    // Designer strip height is 0.263 of the image height; with the 862 height from
                    // size 500 that gives 227.
                    ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) designerContainer.getLayoutParams();
                    layoutParams1.height = (int) (height * 0.263f + 0.5f);
                    designerContainer.setLayoutParams(layoutParams1);

                    // The round head is a square of 0.2764 × size with left and bottom margins of
                    // 0.06 × size; size 500 gives a 138 square and 30 margins.
                    ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) headView.getLayoutParams();
                    layoutParams2.leftMargin = (int) (((ScreenUtil.getDisplayWidth(itemView.getContext()) - DimenUtils.dp2px(30.0f)
                    ) / 2 + 0.5f) * 0.06f + 0.5f);
                    layoutParams2.bottomMargin = layoutParams2.leftMargin;
                    layoutParams2.height = (int) (((ScreenUtil.getDisplayWidth(itemView.getContext()) - DimenUtils.dp2px(30.0f)
                    ) / 2 + 0.5f) * 0.2764f + 0.5f);
                    layoutParams2.width = layoutParams2.height;
                    headView.setLayoutParams(layoutParams2);

                    // Name width is 0.42 × size with a left margin of 0.06 × size and a bottom
                    // margin of 0.03 × size; size 500 gives 210, 30 and 15.
                    ConstraintLayout.LayoutParams layoutParams3 = (ConstraintLayout.LayoutParams) nameView.getLayoutParams();
                    layoutParams3.leftMargin = (int) (((ScreenUtil.getDisplayWidth(itemView.getContext()) - DimenUtils.dp2px(30.0f)
                    ) / 2 + 0.5f) * 0.06f + 0.5f);
                    layoutParams3.bottomMargin = (int) (((ScreenUtil.getDisplayWidth(itemView.getContext()) - DimenUtils.dp2px(30.0f)
                    ) / 2 + 0.5f) * 0.03f + 0.5f);
                    layoutParams3.width = (int) (((ScreenUtil.getDisplayWidth(itemView.getContext()) - DimenUtils.dp2px(30.0f)
                    ) / 2 + 0.5f) * 0.42f + 0.5f);
                    nameView.setLayoutParams(layoutParams3);

                    break;
                case 12:
                    size = (int) ((ScreenUtil.getDisplayWidth(itemView.getContext()) - DimenUtils.dp2px(30.0f)) / 2 + 0.5f);
                    layoutParams.height =
                            (int) (((ScreenUtil.getDisplayWidth(itemView.getContext()) - DimenUtils.dp2px(30.0f)) / 2 + 0.5f) / 0.58f + 0.5f);
                    break;
                case 13:
                    size = (int) ((ScreenUtil.getDisplayWidth(itemView.getContext()) - DimenUtils.dp2px(30.0f)) / 2 + 0.5f);
                    // The extra 0.5 is added twice before truncation, so the height is size plus
                    // at most one pixel.
                    layoutParams.height =
                            (int) ((ScreenUtil.getDisplayWidth(itemView.getContext()) - DimenUtils.dp2px(30.0f)) / 2 + 0.5f + 0.5f);
                    break;
                default:
                    // The three-column default uses a third of the display width minus 40dp for
                    // size, and the same 0.58 ratio for the image height.
                    size = (int) ((ScreenUtil.getDisplayWidth(itemView.getContext()) - DimenUtils.dp2px(40.0f)) / 3 + 0.5f);
                    layoutParams.height =
                            (int) (((ScreenUtil.getDisplayWidth(itemView.getContext()) - DimenUtils.dp2px(40.0f)) / 3 + 0.5f) / 0.58f + 0.5f);
                    break;


            }
            // Written back even though the same params object was changed, so the view is told to
            // lay out again.
            wallpaperView.setLayoutParams(layoutParams);
        }

        /**
         * A null item shows the placeholder with the new, vip and video badges hidden.
         */
        void bind(ContentInfoBean info) {
            if (info != null) {
                // Requests the size-matched preview first and keeps the raw preview URL as the
                // fallback.
                loadPreview(info.getPreview(), WallpaperHelper.getSizedUrl(info.getPreview(), size));
                // Holders are reused, so the new badge is hidden first and shown again only if
                // this item is new; otherwise a previous item's badge would remain.
                newView.setVisibility(View.GONE);
                // Only items with newStatus 1 are checked against local state; the badge appears
                // when that query emits true.
                if (info.getNewStatus() == 1) {
                    WallpaperHelper.queryLocalStatus(info.getMapid())
                            .subscribe(this::showNew);
                }

                vipView.setVisibility(View.GONE);

                // The designer strip is filled only for layout 11 cells (headView non-null) whose
                // content has at least one designer, and it always uses the first designer.
                if (headView != null &&
                        info.getContentConfigInfo() != null &&
                        info.getContentConfigInfo().getDesignerList() != null &&
                        !info.getContentConfigInfo().getDesignerList().isEmpty()) {
                    ImageLoader.with(itemView.getContext()).asBitmap()
                            .load(info.getContentConfigInfo().getDesignerList().get(0).getHeadUrl())
                            .placeholder(R.mipmap.designer_placehold).centerCrop().into(new com.bumptech.glide.request.target.BitmapImageViewTarget(headView) {
                        @Override
                        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {

                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(itemView.getContext().getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            view.setImageDrawable(circularBitmapDrawable);
                        }
                    });
                    nameView.setText(info.getContentConfigInfo().getDesignerList().get(0).getName());
                    downloadView.setText(info.getContentConfigInfo().getDownCount() + "");
                }

            } else {
                wallpaperView.setImageResource(R.mipmap.wallpaper_placehold);
                newView.setVisibility(View.GONE);
                vipView.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
            }

        }

        /**
         * Treats null like false, so the badge stays hidden.
         */
        private void showNew(Boolean isNew) throws Exception {
            if (isNew != null && isNew) {
                newView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Loads the sized image; if that fails, the raw preview is loaded in its place with the
         * placeholder as its error image.
         */
        private void loadPreview(String pre, String image) {

            ImageLoader.with(wallpaperView.getContext())
                    .load(image)
                    .placeholder(R.mipmap.wallpaper_placehold)
                    .centerCrop()
                    .into(new com.bumptech.glide.request.target.DrawableImageViewTarget(wallpaperView) {
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // Glide refuses a new load from inside a target callback, so the fallback is posted
                            wallpaperView.post(() -> ImageLoader.with(wallpaperView.getContext())
                                    .load(pre)
                                    .placeholder(R.mipmap.wallpaper_placehold)
                                    .error(R.mipmap.wallpaper_placehold)
                                    .into(wallpaperView));
                        }

                        // The loaded drawable is set directly, so no transition is run.
                        @Override
                        public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition transition) {
                            wallpaperView.setImageDrawable(resource);
                        }

                        // Whatever drawable Glide hands over, such as the placeholder, is shown on
                        // the image view.
                        @Override
                        protected void setResource(Drawable errorDrawable) {
                            wallpaperView.setImageDrawable(errorDrawable);
                        }
                    });
        }
    }

    /**
     * Rows are ordered as an optional tag strip at position 0, then one row per wallpaper, then an
     * optional loading row. With tags, five wallpapers and loading shown, there are 7 rows: 0 is
     * tags, 1 to 5 are wallpapers and 6 is loading.
     */
    private class ContentAdapter extends RecyclerView.Adapter {

        /**
         * Arbitrary distinct ids; any other value reaching onCreateViewHolder throws.
         */
        static final int VIEW_TYPE_TAG_LIST = 90;
        static final int VIEW_TYPE_LOADING = 23;
        static final int VIEW_TYPE_CONTENT = 890;


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            switch (viewType) {
                case VIEW_TYPE_LOADING:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_loading_layout, parent, false);
                    ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).width = ViewGroup.LayoutParams.MATCH_PARENT;
                    return new EmptyViewHolder(view);
                case VIEW_TYPE_CONTENT:
                    // Layout 11 uses the cell with the designer strip; all other layouts use the
                    // plain picture cell.
                    if (detailBean.getmModelLayout() != 11)
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_pic, parent, false);
                    else
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_pic_user, parent, false);
                    WallpaperViewHolder holder = new WallpaperViewHolder(view) {
                        {
                            // Each cell's click is throttled, so rapid taps do not open the detail
                            // screen several times.
                            itemView.setOnClickListener(new ThrottledClickListener(300) {
                                @Override
                                public void onThrottledClick(View v) {
                                    final int position = getLayoutPosition();
                                    // NO_POSITION means the holder is being removed or is not laid
                                    // out, so the tap is ignored.
                                    if (position == RecyclerView.NO_POSITION) {
                                        return;
                                    }
                                    // Opens the detail screen on the full contents list at the
                                    // tapped data index, which is shifted by one when the tag row
                                    // is present.
                                    WallPaperDetialActivity.start(CategoryDetailActivity.this,
                                            contents, detailBean.getId(), getDataPosition(position), detailBean.getModuleId(),detailBean.getModuleId());
                                    // Marks the wallpaper as seen locally and reports the tap for
                                    // stats.
                                    int mapid = contents.get(getDataPosition(position)).getMapid();
                                    WallpaperHelper.updateLocalStatus(mapid).subscribe();
                                    EventReporter.reportWallpaperList(mapid, detailBean.getModuleId());
                                    // Rebinding the cell re-runs bind, which hides the new badge
                                    // and checks the local status again after the update.
                                    adapter.notifyItemChanged(position);

                                }
                            });
                        }
                    };
                    return holder;
                case VIEW_TYPE_TAG_LIST:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_tag_list, parent, false);
                    return new TagListViewHolder(view);
                default:
                    throw new RuntimeException("impossible exception");
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Binding the loading row asks the presenter to refresh, so the request fires each
            // time that row is bound.
            if (holder instanceof WallpaperViewHolder) {
                ((WallpaperViewHolder) holder).bind(contents.get(getDataPosition(position)));
            } else if (holder instanceof TagListViewHolder) {
                ((TagListViewHolder) holder).bindData(tags);
            } else {
                ((CategoryPresenter) presenter).refresh();
            }
        }

        /**
         * Maps a row position to an index in contents by checking whether row 0 is the tag strip;
         * with tags, row 3 maps to index 2.
         */
        private int getDataPosition(int position) {
            return getItemViewType(0) == VIEW_TYPE_TAG_LIST ? position - 1 : position;
        }

        @Override
        public int getItemCount() {
            // contents size plus one for the tag strip when tags exist, plus one for the loading
            // row when it is visible.
            return contents.size() + (tags.isEmpty() ? 0 : 1) + (loadingVisible ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            // The tag check comes first, so when there are no wallpapers, loading is shown and
            // tags exist, row 0 is tags and row 1 is loading.
            if (!tags.isEmpty() && position == 0) {
                return VIEW_TYPE_TAG_LIST;
            } else if (loadingVisible && position + 1 == getItemCount()) {
                return VIEW_TYPE_LOADING;
            } else {
                return VIEW_TYPE_CONTENT;
            }
        }

        /**
         * Moves the scan of visible rows onto an RxJava io thread; errors are only printed.
         */
        public void reportVisible(LinearLayoutManager llm) {
            Single.just(0)
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(integer -> reportVisibleItems(llm, integer), Throwable::printStackTrace);
        }

        /**
         * Walks the visible rows from first to last as indices into contents and collects each
         * wallpaper's mapid into a dash-separated string.
         */
        private void reportVisibleItems(LinearLayoutManager llm, Integer integer) throws Exception {
            final int firstVisibleItemPosition = llm.findFirstVisibleItemPosition();
            final int lastVisibleItemPosition;
            try {
                // The last visible row is converted to a data index; a NullPointerException during
                // this ends the scan early.
                lastVisibleItemPosition = getDataPosition(llm.findLastVisibleItemPosition());
            } catch (NullPointerException e) {
                return;
            }
            StringBuilder sb = new StringBuilder();
            if (firstVisibleItemPosition >= 0) {
                // A first position of 0 is used as is, so with a tag strip at row 0 the scan
                // starts at data index 0; with tags and rows 1 to 6 visible, indices 0 to 5 are
                // walked.
                int pos = firstVisibleItemPosition > 0 ? getDataPosition(firstVisibleItemPosition) : firstVisibleItemPosition;
                // When the loading row is the last visible row, its data index equals
                // contents.size(), this check fails and nothing is collected.
                if (contents != null && contents.size() > lastVisibleItemPosition) {
                    while (pos <= lastVisibleItemPosition) {
                        sb.append(contents.get(pos).getMapid());
                        sb.append("-");
                        pos++;
                    }
                }
            }

        }
    }

}
