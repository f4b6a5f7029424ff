/*
 * Lets the user pick a filter catalog and a filter for one image, previews the filtered result,
 * and returns it to the caller. The intent extras are read in initData, and onCreate starts the
 * catalog request through the presenter. The presenter reports back through onCatalogsLoaded,
 * refreshCatalog, the two error methods and finishWithResult. Choosing a filter calls
 * selectFilter. It either runs applyFilter, a Glide request whose callbacks set shared flags and
 * hand the result to onFilterProcessed, or shows a blurred preview behind an unlock mask.
 * Unlocking with a reward video shares those same flags, so onFilterProcessed shows a result only
 * when the ad, the processing and the selection all agree.
 */
package com.torvetec.module.photoedit.filter;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnenor.ad.utils.AdLog;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.torvetec.module.common.AnimationHelper;
import com.torvetec.module.common.ad.model.factory.AdModelFactory;
import com.torvetec.module.common.base.activity.CommonActivity;
import com.torvetec.module.common.base.activity.INavigationBar;
import com.torvetec.module.common.base.toolbar.ToolbarHolder;
import com.torvetec.module.common.dialog.CommonAlertDialog;
import com.torvetec.module.common.dialog.DialogFragmentInterface;
import com.torvetec.module.common.dialog.DialogHandle;
import com.torvetec.module.common.dialog.reward.RewardModelType;
import com.torvetec.module.common.router.RouterHelper;
import com.torvetec.module.common.router.vip.IVipService;
import com.torvetec.module.common.stats.EventReporter;
import com.torvetec.module.common.util.ClickDebounce;
import com.torvetec.module.common.util.ImageAnimUtils;
import com.torvetec.module.common.widget.ImagePasteLayout;
import com.torvetec.module.common.widget.SquareImageView;
import com.torvetec.module.framework.base.presenter.BasePresenter;
import com.torvetec.module.framework.base.view.widget.multistate.MultiStateLayout;
import com.torvetec.module.framework.d.DimenUtils;
import com.torvetec.module.framework.image.ImageLoader;
import com.torvetec.module.framework.image.glide.GlideRequest;
import com.torvetec.module.framework.image.glide.transform.BlurTransformation;
import com.torvetec.module.photoedit.R;
import com.torvetec.module.photoedit.stats.InterstitialAdManager;
import com.torvetec.module.photoedit.filter.processor.Filter;
import com.torvetec.module.photoedit.filter.processor.FallbackFilter;
import com.torvetec.module.photoedit.filter.processor.FilterGroup;
import com.torvetec.module.photoedit.filter.processor.FilterProvider;
import com.torvetec.module.photoedit.filter.processor.FilterTransformation;
import com.torvetec.module.photoedit.filter.processor.NoopFilter;
import com.torvetec.module.photoedit.filter.processor.OriginalFilter;
import com.torvetec.module.photoedit.filter.processor.age.AgeFilter;
import com.torvetec.module.photoedit.filter.processor.hair.HairFilterProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the dialog click listener so that the exit dialog from showExitDialog reports its
 * button presses back to onDialogClick.
 */
public class FilterActivity extends CommonActivity implements DialogFragmentInterface.OnDialogClickListener {
    /**
     * Extra set to true on the result only when finishWithStatus is called with hasError, which
     * happens after a failed filter run.
     */
    private static final String ERROR_BOOL = "error_bool";
    private static final String KEY_URI_IMAGE = "uri_image";
    private static final String KEY_ENTER_FROM = "enter_from";
    /**
     * Holds the auto-enter target. initData reads it with a default of -1, and -1 means no
     * auto-enter.
     */
    private static final String KEY_AUTO_FILTER_INDEX = "auto_enter_to";

    /**
     * Result code used by finishWithStatus, but only when the activity was started with an
     * auto-enter target.
     */
    private static final int RESULT_CLOSE_FILTER = 4343;
    /**
     * Result extra that is true when the applied filter's level is anything other than -1.
     */
    private static final String EXTRA_IS_USE_VIP_FILTER = "is_use_vip";

    /**
     * hasAutoEnter is derived from autoEnterTarget != -1. It switches on catalog jumping,
     * auto-selection and close-on-error behaviour.
     */
    private boolean hasAutoEnter = false;
    private int autoEnterTarget = -1;
    /**
     * Stays true until the first refreshCatalog call. While it is true, the full-screen loading
     * overlay is used, and errors during an auto-enter launch close the screen.
     */
    private boolean firstLoad = true;

    private AnimationHelper animHelper;

    private Animator currentAnimator;

    /**
     * Set between the two reward-video callbacks, so a finished filter run is held back rather
     * than shown while the ad is still playing.
     */
    private boolean adLoading = false;
    /**
     * filterProcessing is true while the Glide request in applyFilter is running. processSucceeded
     * records the outcome of the last run. A failure lets selectFilter retry the same index.
     */
    private boolean filterProcessing = false;
    private boolean processSucceeded = true;
    /**
     * processTarget is the pending Glide target, kept so cancelProcessing can clear it.
     * processedDrawable caches the finished result until onFilterProcessed shows it.
     */
    private CustomViewTarget<ImageView, Drawable> processTarget = null;
    private Drawable processedDrawable = null;


    /**
     * Starts the editor for a result with no auto-enter target, so the screen opens on the first
     * catalog and nothing is selected automatically.
     */
    public static void start(Activity context, Uri uri, int enterFrom, int requestCode) {
        Intent intent = createIntent(context, uri);
        intent.putExtra(KEY_ENTER_FROM, enterFrom);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as start, but also passes a target. initData turns the target into hasAutoEnter, and
     * onCatalogsLoaded maps it to a catalog to open.
     */
    public static void startWithAutoEnter(Activity context, Uri uri, int enterFrom, int autoEnterTarget, int requestCode) {
        Intent intent = createIntent(context, uri);
        intent.putExtra(KEY_ENTER_FROM, enterFrom);
        intent.putExtra(KEY_AUTO_FILTER_INDEX, autoEnterTarget);
        context.startActivityForResult(intent, requestCode);
    }

    private static Intent createIntent(Activity context, Uri uri) {
        Intent intent = new Intent(context, FilterActivity.class);
        intent.putExtra(KEY_URI_IMAGE, uri);
        return intent;
    }

    @Override
    public BasePresenter createPresenter() {
        // buildPresenter dereferences imageUri, so the presenter can only be built after initData
        // has read a non-null URI.
        return buildPresenter();
    }

    @Override
    public INavigationBar.NavigationBarStyle getNavigationBarStyle() {
        return INavigationBar.NavigationBarStyle.NONE;
    }

    private Uri imageUri;

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        autoEnterTarget = intent.getIntExtra(KEY_AUTO_FILTER_INDEX, -1);
        hasAutoEnter = autoEnterTarget != -1;
        imageUri = intent.getParcelableExtra(KEY_URI_IMAGE);

        // With no image there is nothing to edit, so the screen finishes at once. onCreate then
        // checks isFinishing and skips loading.
        if (imageUri == null) {
            finishEditing();
            return;
        }

        animHelper = AnimationHelper.getInstance(this);


        // enterFrom defaults to 0, which falls into the else branches below. For target 1, an
        // enterFrom of 0 reports "3".
        int enterFrom = intent.getIntExtra(FilterActivity.KEY_ENTER_FROM, 0);

        // Entry events are reported only for auto-enter launches. Target 2 reports nothing when
        // enterFrom is not 2, 102 or 103, and a target with no case reports nothing at all.
        if (hasAutoEnter) {
            switch (autoEnterTarget) {
                case 1:
                    if (enterFrom == 101) {
                        EventReporter.reportEditFilter("1");
                    } else if (enterFrom == 9) {
                        EventReporter.reportEditFilter("2");
                    } else {
                        EventReporter.reportEditFilter("3");
                    }
                    break;
                case 2:
                    if (enterFrom == 2) {
                        EventReporter.reportEditOld("1");
                    } else if (enterFrom == 102) {
                        EventReporter.reportEditOld("4");
                    } else if (enterFrom == 103) {
                        EventReporter.reportEditOld("5");
                    }
                    break;
                case 6:
                    EventReporter.reportNamedEvent("young_f000");
                    break;
                case 9:
                    EventReporter.reportNamedEvent("gender_f000");
                    break;
                case 8:
                    EventReporter.reportNamedEvent("hair_f000");
                    break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_filter;
    }

    private RecyclerView catalogueList, filterSelectorList;
    private MultiStateLayout bottomStateLayout, filterStateLayout;
    private FrameLayout bannerAdContainer;
    private ImageView maskImage;
    private View unlockMask;
    private View unlockText;
    private ImagePasteLayout previewLayout;

    private FrameLayout loadingView;

    private FilterAdapter filterAdapter;
    private CatalogAdapter catalogAdapter;


    private void onBackClick(View view) {
        showExitDialog();
    }


    @Override
    public void initViews() {
        // The back button and the system back key both go through showExitDialog, so leaving
        // always asks for confirmation first.
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        findViewById(R.id.tv_save).setOnClickListener(this::onSaveClick);

        catalogueList = findViewById(R.id.filer_catalogue);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        catalogueList.setLayoutManager(layoutManager);
        catalogAdapter = new CatalogAdapter();
        catalogueList.setAdapter(catalogAdapter);

        filterSelectorList = findViewById(R.id.filter_selector);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filterSelectorList.setLayoutManager(layoutManager);
        filterAdapter = new FilterAdapter();
        filterSelectorList.setAdapter(filterAdapter);

        // Change animations are turned off because every selection calls notifyItemChanged on two
        // rows. Without this, each row would cross-fade on every tap.
        RecyclerView.ItemAnimator itemAnimator = filterSelectorList.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        unlockMask = findViewById(R.id.filter_unlock_mask);
        unlockText = unlockMask.findViewById(R.id.filter_tv_unlock);
        maskImage = unlockMask.findViewById(R.id.filter_mask_click);
        unlockText.setOnClickListener(this::onUnlockClick);


        loadingView = findViewById(R.id.filter_loading);
        // The loading overlay takes clicks and does nothing with them, so the controls underneath
        // can't be used while it is visible.
        loadingView.setOnClickListener(FilterActivity::ignoreClick);


        // 22dp, converted to pixels, becomes the width and height of the retry and spinner icons
        // in both state layouts below.
        int hintIconSize = DimenUtils.dp2px(22.0F);

        // The bottom state layout holds the catalog list. Its error and loading views are trimmed
        // to bare icons, with no tip text and no error background.
        bottomStateLayout = findViewById(R.id.cl_bottom_container);
        bottomStateLayout.findViewById(R.id.emoji_error_layout_tv_tips).setVisibility(View.GONE);
        View hintIconView = bottomStateLayout.findViewById(R.id.emoji_error_layout_iv_refresh);
        ViewGroup.LayoutParams paramsTips = hintIconView.getLayoutParams();
        paramsTips.height = hintIconSize;
        paramsTips.width = hintIconSize;
        hintIconView.setLayoutParams(paramsTips);
        bottomStateLayout.findViewById(R.id.emoji_error_layout).setBackground(null);

        bottomStateLayout.findViewById(R.id.common_loading_layout_tv_tips).setVisibility(View.GONE);
        View bottomLoadingIconView = bottomStateLayout.findViewById(R.id.common_loading_layout_rv_loading);
        ViewGroup.LayoutParams paramsLoading = bottomLoadingIconView.getLayoutParams();
        paramsLoading.height = hintIconSize;
        paramsLoading.width = hintIconSize;
        bottomLoadingIconView.setLayoutParams(paramsLoading);

        // The filter state layout gets the same trimming. Its error view retries loading the
        // current catalog's filters instead of the catalog list.
        filterStateLayout = findViewById(R.id.filter_activity_msl_filter_selector);
        filterStateLayout.findViewById(R.id.emoji_error_layout_tv_tips).setVisibility(View.GONE);
        View retryButton = filterStateLayout.findViewById(R.id.emoji_error_layout_iv_refresh);
        ViewGroup.LayoutParams paramsRetry = retryButton.getLayoutParams();
        paramsRetry.height = hintIconSize;
        paramsRetry.width = hintIconSize;
        retryButton.setLayoutParams(paramsRetry);
        filterStateLayout.findViewById(R.id.emoji_error_layout).setBackground(null);

        filterStateLayout.findViewById(R.id.common_loading_layout_tv_tips).setVisibility(View.GONE);
        View loadIcon = filterStateLayout.findViewById(R.id.common_loading_layout_rv_loading);
        ViewGroup.LayoutParams paramsLoadIcon = loadIcon.getLayoutParams();
        paramsLoadIcon.height = hintIconSize;
        paramsLoadIcon.width = hintIconSize;
        loadIcon.setLayoutParams(paramsLoadIcon);

        bannerAdContainer = findViewById(R.id.filter_banner_ad);

        // The preview takes gestures and auto-selection of pasted views. Its background is a
        // SquareImageView with centre crop, which applyFilter and applyBlurFilter later load into.
        previewLayout = findViewById(R.id.filter_preview);
        previewLayout.setEnableGesture(true);
        previewLayout.setEnableAutoSelect(true);
        ImageView backgroundImage = new SquareImageView(this);
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backgroundImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        previewLayout.setBackgroundImage(backgroundImage);

        // The screen starts with the mask hidden and the unfiltered image. applyFilter(null) takes
        // its no-filter branch.
        setUnlockMaskVisible(false);
        applyFilter(null);
    }

    /**
     * Taps are ignored while the loading overlay is visible, so a save can't start while a filter
     * is still being processed.
     */
    private void onSaveClick(View view) {
        if (loadingView.getVisibility() == View.VISIBLE) {
            return;
        }
        Filter filter = getSelectedFilter();
        // Saving returns the untouched source URI for the original image, or when isFilterUnlocked
        // is false. In every other case the presenter saves the bitmap drawn in the preview.
        if ((filter instanceof OriginalFilter) || !isFilterUnlocked(filter)) {
            finishWithResult(true, imageUri);
        } else {
            Bitmap bitmap = previewLayout.getDrawBitmap();
            ((FilterPresenter) presenter).saveImageAndClose(bitmap);
        }
        // The interstitial request and, when enabled, the ad model load run after either save path
        // has started, not only after a successful save.
        InterstitialAdManager.getInstance(context).requestAd();
        if (RewardModelType.UNLOCK_PAY.getModel().isEnabled()) {
            AdModelFactory.create(context, 4).load();
        }
        EventReporter.reportEditSure("1");
    }

    /**
     * Reports an unlock-tap event chosen by the current catalog's level, then opens the unlock
     * flow.
     */
    private void onUnlockClick(View view) {
        switch (getVipLevel()) {
            case 2:
                EventReporter.reportNamedEvent("old_vip_a000");
                break;
            case 3:
                EventReporter.reportNamedEvent("young_vip_a000");
                break;
            case 5:
                EventReporter.reportNamedEvent("gender_vip_a000");
                break;
            case 4:
                EventReporter.reportNamedEvent("hair_vip_a000");
                break;
            default:
                EventReporter.reportNamedEvent("filter_vip_a000");
                break;
        }
        showUnlockDialog();
    }

    @Override
    public void initListeners() {
        // The bottom error view reloads the whole catalog list through showLoading. The filter
        // error view reloads only the current catalog's filters.
        bottomStateLayout.findViewById(R.id.emoji_error_layout).setOnClickListener(this::onRetryFilterClick);
        filterStateLayout.findViewById(R.id.emoji_error_layout).setOnClickListener(this::onRetryCatalogClick);
    }

    private void onRetryFilterClick(View view) {
        showLoading();
    }

    private void onRetryCatalogClick(View view) {
        refreshFilterState();
    }


    public FilterPresenter buildPresenter() {
        // Passes the image as a file path taken from the URI, not the URI itself.
        return new FilterPresenter(this, imageUri.getPath());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns early when the activity is already finishing, for example after initData found
        // no image URI, so no load or ad request starts.
        if (isFinishing()) {
            return;
        }
        // Starts the catalog request before the info-flow ad is placed into the banner container.
        showLoading();

        ((FilterPresenter) presenter).showInfoFlowAd(bannerAdContainer);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any pending Glide filter request after destruction, so its callbacks no longer
        // drive the views of a finished screen.
        cancelProcessing();
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onDialogClick(DialogHandle dialog, View v, int which) {
        // Only the positive button acts. An auto-enter launch lets the presenter decide how to
        // exit, and any other launch finishes directly. The dialog is dismissed in every case.
        if (v.getId() == R.id.dialog_positive) {
            if (hasAutoEnter) {
                ((FilterPresenter) presenter).onExitRequested();
            } else {
                finishEditing();
            }
        }
        dialog.dismiss();
    }

    /**
     * Replaces the catalog list and resets both selections to 0. refreshFilterState then reads
     * catalogs.get(catalogIndex), so this expects at least one catalog.
     */
    public void onCatalogsLoaded(List<FilterGroup> catalogs) {
        if (isFinishing()) {
            return;
        }
        this.catalogs.clear();
        this.catalogs.addAll(catalogs);

        catalogIndex = 0;
        filterIndex = 0;
        // The jump to a catalog happens only on the first load of an auto-enter launch. For
        // example, target 6 maps to id 6792 and catalogIndex becomes that catalog's position. If
        // no catalog has that id, the index stays 0.
        if (firstLoad && hasAutoEnter) {
            // maps the auto-enter target to the id of the catalog to open
            int catalogId;
            switch (autoEnterTarget) {
                case 1:
                    catalogId = 6791;
                    break;
                case 2:
                    catalogId = 125781;
                    break;
                case 6:
                    catalogId = 6792;
                    break;
                case 9:
                    catalogId = 6793;
                    break;
                case 8:
                    catalogId = 125791;
                    break;
                default:
                    catalogId = -1;
            }

            if (catalogId != -1) {
                for (FilterGroup catalog : catalogs) {
                    if (catalog.getId() == catalogId) {
                        catalogIndex = catalogs.indexOf(catalog);
                        break;
                    }
                }
            }
        }
        // Both adapters are fully refreshed because the list was replaced. Scrolling is needed
        // only when the auto-enter jump moved away from position 0.
        catalogAdapter.notifyDataSetChanged();
        filterAdapter.notifyDataSetChanged();
        if (catalogIndex != 0) {
            catalogueList.scrollToPosition(catalogIndex);
        }
        // Moves the bottom layout to state 1. showLoading sets it to 4, and showCatalogError sets
        // it to 3.
        bottomStateLayout.switchState(1);

        refreshFilterState();
    }


    /**
     * Called when one catalog's filters have been loaded. The first call ends the full-screen
     * loading, and the filter list is refreshed only when the loaded group is the one on screen.
     */
    public void refreshCatalog(FilterGroup group) {
        if (isFinishing()) {
            return;
        }
        boolean fromGlobalDownOperation = firstLoad;
        // The overlay has to be hidden before the auto-selection below, because selectFilter
        // refuses to run while loadingView is visible.
        if (firstLoad) {
            firstLoad = false;
            loadingView.setBackground(null);
            loadingView.setVisibility(View.GONE);
        }

        if (this.catalogIndex == catalogs.indexOf(group)) {
            filterAdapter.notifyDataSetChanged();
            filterStateLayout.switchState(1);
        }
        // On the first load of an auto-enter launch, the second entry is selected. If the current
        // catalog has only one filter, selectFilter's bounds check makes this a no-op.
        if (fromGlobalDownOperation && hasAutoEnter && group.getFilters().size() > 0) {
            selectFilter(1);
        }
    }

    public void showCatalogError() {
        if (isFinishing()) {
            return;
        }
        // If the first load of an auto-enter launch fails, the screen closes, with
        // RESULT_CLOSE_FILTER, instead of showing a retry icon.
        if (firstLoad && hasAutoEnter) {
            finishEditing();
        } else {
            bottomStateLayout.switchState(3);
        }
    }

    public void showFilterError() {
        if (isFinishing()) {
            return;
        }
        if (firstLoad && hasAutoEnter) {
            finishEditing();
        } else {
            filterStateLayout.switchState(3);
        }
    }

    /**
     * Reports the saved image to the caller. On success it also reports whether the applied filter
     * was a VIP one. For example, level -1 gives false, but level 777 gives true, even though
     * isFilterUnlocked treats 777 as free.
     */
    public void finishWithResult(boolean isOK, Uri result) {
        boolean useVip = false;
        List<FilterGroup> catalogs = this.catalogs;
        if (isOK && result != null) {
            if (catalogs != null && catalogs.size() > 0) {
                FilterGroup catalog = catalogs.get(appliedCatalogIndex);
                if (catalog.getFilters() != null && catalog.getFilters().size() > 0) {
                    Filter filter = catalog.getFilter(appliedFilterIndex);
                    if (filter != null && filter.getLevel() != -1) {
                        useVip = true;
                    }
                }
            }

            Intent intent = new Intent();
            intent.setData(result);
            intent.putExtra(EXTRA_IS_USE_VIP_FILTER, useVip);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // On failure the result is first set to RESULT_CANCELED. finishEditing then replaces
            // it with RESULT_CLOSE_FILTER when hasAutoEnter is set, because the last setResult
            // before finish wins.
            Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finishEditing();
        }
    }

    public void exitWithoutResult() {
        // Closes without an error extra. Only auto-enter launches set a result here.
        finishEditing();
    }

    /**
     * catalogIndex and filterIndex are what the two lists highlight. The applied pair records the
     * last filter actually chosen. filterIndex is -1 when the applied filter belongs to another
     * catalog.
     */
    private int catalogIndex, filterIndex, appliedCatalogIndex, appliedFilterIndex;
    private List<FilterGroup> catalogs = new ArrayList<>();

    /**
     * The full-screen overlay is shown only before the first catalog arrives. Later retries show
     * only the small loading icon in the bottom layout.
     */
    private void showLoading() {
        if (firstLoad) {
            loadingView.setBackgroundColor(getResources().getColor(R.color.common_bg_color));
            loadingView.setVisibility(View.VISIBLE);
        }
        bottomStateLayout.switchState(4);
        ((FilterPresenter) presenter).loadCatalog();
    }

    /**
     * A catalog's filters count as not yet loaded when it has none, or only its OriginalFilter
     * entry. For example, a count of 1 with OriginalFilter at index 0 shows loading and requests
     * the content. A count of 5 shows the list.
     */
    private void refreshFilterState() {
        FilterGroup catalog = catalogs.get(catalogIndex);
        int filterCount = catalog.getFilterCount();
        if (filterCount <= 0 || (filterCount == 1 && catalog.getFilter(0) instanceof OriginalFilter)) {
            filterStateLayout.switchState(4);
            ((FilterPresenter) presenter).loadFilterContent(catalog);
        } else {
            filterStateLayout.switchState(1);
        }
    }

    /**
     * Out-of-range or repeated selections are ignored. Both catalog rows are redrawn so the
     * highlight and underline move.
     */
    private void selectCatalog(int catalogIndex) {
        if (catalogIndex < 0 || catalogIndex >= catalogs.size()) {
            return;
        }
        int old = this.catalogIndex;
        if (old == catalogIndex) {
            return;
        }
        this.catalogIndex = catalogIndex;
        catalogAdapter.notifyItemChanged(old);
        catalogAdapter.notifyItemChanged(this.catalogIndex);

        // One filter adapter serves every catalog, so the size change is announced before the
        // remaining rows are redrawn. Going from 8 to 5 removes 3 items from position 5. Going
        // from 3 to 7 inserts 4 items from position 3.
        int oldSize = catalogs.get(old).getFilterCount();
        int newSize = catalogs.get(this.catalogIndex).getFilterCount();
        if (newSize < oldSize) {
            filterAdapter.notifyItemRangeRemoved(newSize, oldSize - newSize);
        } else {
            filterAdapter.notifyItemRangeInserted(oldSize, newSize - oldSize);
        }
        filterAdapter.notifyItemRangeChanged(0, newSize);
        // Leaving the applied catalog clears the highlight and scrolls back to the start, unless
        // the applied filter is the original image. In that case the same position stays
        // highlighted.
        Filter filter = catalogs.get(appliedCatalogIndex).getFilter(appliedFilterIndex);

        if (this.catalogIndex != appliedCatalogIndex && !(filter instanceof OriginalFilter)) {
            this.filterIndex = -1;
            filterSelectorList.smoothScrollToPosition(0);
        } else {
            this.filterIndex = appliedFilterIndex;
            filterSelectorList.smoothScrollToPosition(filterIndex);
        }
        refreshFilterState();

        // Level 1 catalogs report nothing on selection. Level 2 reports only when the launch
        // target was 2, with "2" for auto-enter launches.
        switch (getVipLevel()) {
            case 2:
                if (autoEnterTarget == 2) {
                    EventReporter.reportEditOld(hasAutoEnter ? "2" : "3");
                }
                break;
            case 3:
                EventReporter.reportNamedEvent("young_f000");
                break;
            case 5:
                EventReporter.reportNamedEvent("gender_f000");
                break;
            case 4:
                EventReporter.reportNamedEvent("hair_f000");
                break;
        }
    }

    private void selectFilter(int filterIndex) {

        // Refuses to change filters while a run is in progress and tells the user so with a toast.
        if (loadingView.getVisibility() == View.VISIBLE) {
            Toast.makeText(this, getString(R.string.loading), Toast.LENGTH_SHORT).show();
            return;
        }

        int oldIndex = this.filterIndex;
        // Tapping the highlighted filter again does nothing, unless its last run failed. In that
        // case the tap retries it.
        if (filterIndex == oldIndex && processSucceeded) {
            return;
        }

        FilterGroup catalog = catalogs.get(catalogIndex);

        if (filterIndex < 0 || filterIndex >= catalog.getFilterCount()) {
            return;
        }

        Filter filter = catalog.getFilter(filterIndex);
        if (filter instanceof NoopFilter) {
            this.showToast(this.getString(R.string.unsupport_filter));
            return;
        }

        // Clearing adLoading and resetting the reward ad detaches any unlock flow started for a
        // previously selected filter.
        adLoading = false;
        ((FilterPresenter) presenter).resetRewardAd();

        this.filterIndex = filterIndex;
        filterAdapter.notifyItemChanged(oldIndex);
        filterAdapter.notifyItemChanged(this.filterIndex);

        // The applied indices are updated before the unlock check, so getSelectedFilter and the
        // unlock flow both see this filter.
        appliedCatalogIndex = catalogIndex;
        appliedFilterIndex = this.filterIndex;

        IVipService vipService = RouterHelper.getService(IVipService.class);

        // The filter is applied directly for the original image, when isFilterUnlocked is true, or
        // for VIP users. Any other filter shows the mask over a blurred preview until it is
        // unlocked.
        if ((filter instanceof OriginalFilter) || isFilterUnlocked(filter) || (vipService != null && vipService.isVip())) {
            setUnlockMaskVisible(false);
            applyFilter(filter);
        } else {
            setUnlockMaskVisible(true);
            applyBlurFilter();
        }
    }

    /**
     * Starts the reward-video flow for the selected locked filter. Whatever the filter, it then
     * marks the hint as seen and re-shows the mask.
     */
    private void showUnlockDialog() {
        Filter filter = getSelectedFilter();
        // The reward video is offered only when isFilterUnlocked is false. Its first callback starts
        // processing, and its second unlocks the filter and shows the result.
        if (filter != null && !isFilterUnlocked(filter)) {
            ((FilterPresenter) presenter).playRewardVideoAd(() -> processFilterWithAd(filter), () -> onRewardedFilterReady(filter));
            if (getVipLevel() == 2) {
                EventReporter.reportNamedEvent("ed_old_vip_sure_a000");
            } else {
                EventReporter.reportNamedEvent("ed_filter_vip_sure_a000");
            }
        }
        // Marking the hint as seen first makes setUnlockMaskVisible choose the pulsing unlock text
        // instead of the guide image.
        playAnimationHint();
        setUnlockMaskVisible(true);
    }

    /**
     * adLoading is set before processing starts. If Glide finishes while the ad is still playing,
     * onFilterProcessed returns early and the result waits in processedDrawable.
     */
    private void processFilterWithAd(Filter filter) {
        adLoading = true;
        applyFilter(filter);
    }

    /**
     * Clears the ad flag and refreshes the unlocked row. If processing has already finished, the
     * cached result is shown here. If it is still running, the Glide callback shows it later.
     */
    private void onRewardedFilterReady(Filter filter) {
        adLoading = false;
        onFilterUnlocked(filter);
        onFilterProcessed(filter);
    }

    /**
     * Shows a finished result only when several things hold: it belongs to the selected filter
     * (compared by identity), no ad is loading, processing has ended and it succeeded. Otherwise
     * it either waits for a later call or gives up and closes with an error.
     */
    private void onFilterProcessed(Filter filter) {
        Filter selectedFilter = getSelectedFilter();
        if (selectedFilter != filter) {
            AdLog.infoWithTag("Filter", "检查滤镜处理结果: 当前选择滤镜不等于处理完成后的滤镜, 不处理");
            AdLog.infoWithTag("Filter", "- selected : " + selectedFilter);
            AdLog.infoWithTag("Filter", "- filter   : " + filter);
            return;
        }
        if (adLoading) {
            AdLog.infoWithTag("Filter", "检查滤镜处理结果: 广告正在加载中");
            return;
        }
        if (filterProcessing) {
            AdLog.infoWithTag("Filter", "检查滤镜处理结果: 滤镜真正处理中");
            return;
        }
        if (processSucceeded && processedDrawable != null) {
            AdLog.infoWithTag("Filter", "检查滤镜处理结果: 已处理完成, 展示缓存的处理结果");
            setUnlockMaskVisible(false);
            // A hair result is an overlay, not a new background. The unfiltered image is reloaded
            // at width by width times 4/3, and the processed drawable is placed on top as its own
            // view, sized and placed by the transform.
            if (filter instanceof HairFilterProcessor) {
                HairFilterProcessor.HairTransform transform = ((HairFilterProcessor) filter).getTransform();

                int width = previewLayout.getWidth();
                ImageLoader.with(this)
                        .load(imageUri)
                        .override(width, (int) ((width / 3f) * 4))
                        .optionalFitCenter()
                        .into(previewLayout.getBackgroundImage());

                ImageView imageView = new ImageView(this);
                // A transform width or height of 0 falls back to WRAP_CONTENT for that side.
                previewLayout.addView(imageView, new FrameLayout.LayoutParams(transform.width != 0 ? transform.width : FrameLayout.LayoutParams.WRAP_CONTENT,
                        transform.height != 0 ? transform.height : FrameLayout.LayoutParams.WRAP_CONTENT));
                imageView.setImageDrawable(processedDrawable);
                imageView.setTranslationX(transform.offsetX);
                // The vertical offset is shifted up by a sixth of the preview width. For a width
                // of 900, that is 150 pixels.
                imageView.setTranslationY(transform.offsetY - previewLayout.getWidth() / 6f);
                imageView.setRotation(transform.rotation);
            } else {
                previewLayout.setBackgroundImage(processedDrawable);
            }
        } else {
            AdLog.errorWithTag("Filter", "检查滤镜处理结果: 滤镜处理失败, 退出界面");
            int message = R.string.something_wrong;
            // The face-recognition message is used only when a FallbackFilter has marked itself
            // failed. Any other failure uses the generic message.
            if (filter instanceof FallbackFilter && ((FallbackFilter) filter).isFailed()) {
                message = R.string.face_recognize_failed;
            }
            showToast(getString(message));
            // The failure path closes the screen with the error extra set.
            finishWithStatus(true);
        }
    }

    private void onFilterUnlocked(Filter filter) {
        AdLog.infoWithTag("Filter", "解锁滤镜 : " + filter.getId() + " | " + filter.getName());
        // The row is found in the applied catalog. It is redrawn so its VIP mark disappears now
        // that the filter is unlocked.
        int position = catalogs.get(appliedCatalogIndex).getFilters().indexOf(filter);
        filterAdapter.notifyItemChanged(position);
        // Each level passes its own use code to the presenter, along with its own event: level 1
        // gives 3, 2 gives 1, 3 gives 5, 5 gives 8 and 4 gives 7.
        switch (getVipLevel()) {
            case 1:
                ((FilterPresenter) presenter).useFilter(filter, 3);
                EventReporter.reportNamedEvent("ed_filter_vip_suc");
                break;
            case 2:
                ((FilterPresenter) presenter).useFilter(filter, 1);
                EventReporter.reportNamedEvent("ed_old_vip_suc");
                break;
            case 3:
                ((FilterPresenter) presenter).useFilter(filter, 5);
                EventReporter.reportNamedEvent("young_vip_suc");
                break;
            case 5:
                ((FilterPresenter) presenter).useFilter(filter, 8);
                EventReporter.reportNamedEvent("gender_vip_suc");
                break;
            case 4:
                ((FilterPresenter) presenter).useFilter(filter, 7);
                EventReporter.reportNamedEvent("hair_vip_suc");
                break;
            default:
                EventReporter.reportNamedEvent("ed_filter_vip_suc");
                break;
        }
    }

    /**
     * Any earlier run is cancelled and pasted overlays are removed first, so a late callback or a
     * stale hair overlay can't mix with the new result.
     */
    private void applyFilter(Filter filter) {
        cancelProcessing();

        previewLayout.removeAllViews();
        ImageView backgroundImage = previewLayout.getBackgroundImage();

        // The target is sized width by width times 4/3. A 720-pixel preview asks for 720 by 960.
        int size = previewLayout.getWidth();

        int width = size;
        int height = (int) ((size / 3f) * 4);

        if (filter != null && !(filter instanceof OriginalFilter)) {
            // The custom target never draws into the view by itself. Only onFilterProcessed shows
            // the result, which lets a finished result be held back while a reward ad plays.
            processTarget = new CustomViewTarget<ImageView, Drawable>(backgroundImage) {
                @Override
                protected void onResourceLoading(Drawable placeholder) {
                    AdLog.infoWithTag("Filter", "滤镜处理开始");
                    FilterActivity.this.processedDrawable = null;
                    loadingView.setVisibility(View.VISIBLE);
                    FilterActivity.this.filterProcessing = true;
                    // Each new run starts out counted as successful. Only onLoadFailed sets
                    // processSucceeded to false.
                    FilterActivity.this.processSucceeded = true;
                }

                @Override
                protected void onResourceCleared(Drawable errorDrawable) {

                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    FilterActivity.this.processTarget = null;
                    // On failure the error drawable is cached, possibly null. With
                    // processSucceeded false, onFilterProcessed takes its failure path unless the
                    // selection or the ad flag holds it back.
                    FilterActivity.this.processedDrawable = errorDrawable;
                    loadingView.setVisibility(View.GONE);
                    FilterActivity.this.filterProcessing = false;
                    FilterActivity.this.processSucceeded = false;
                    AdLog.infoWithTag("Filter", "滤镜处理失败");
                    onFilterProcessed(filter);
                }

                @Override
                public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                    AdLog.infoWithTag("Filter", "滤镜处理完成: 生成图片: " + resource);
                    FilterActivity.this.processTarget = null;
                    FilterActivity.this.processedDrawable = resource;
                    loadingView.setVisibility(View.GONE);
                    FilterActivity.this.filterProcessing = false;
                    FilterActivity.this.processSucceeded = true;
                    onFilterProcessed(filter);
                }
            };
            ImageLoader.with(this)
                    .load(imageUri)
                    .override(width, height)
                    .optionalFitCenter()
                    .transform(new FilterTransformation(filter))
                    .into(processTarget);
        } else {
            // With no filter or the original image, the flags are reset directly and the plain
            // image loads straight into the background. onFilterProcessed is never involved.
            AdLog.infoWithTag("Filter", "滤镜处理成功 (NoFilter)");
            loadingView.setVisibility(View.GONE);
            FilterActivity.this.filterProcessing = false;
            FilterActivity.this.processSucceeded = true;
            FilterActivity.this.processedDrawable = null;
            ImageLoader.with(this)
                    .load(imageUri)
                    .override(width, height)
                    .optionalFitCenter()
                    .into(backgroundImage);
        }
    }

    /**
     * Shows a blurred full-size copy of the image behind the unlock mask. It does not change the
     * processing flags.
     */
    private void applyBlurFilter() {
        AdLog.infoWithTag("Filter", "滤镜处理成功 (遮罩) (BlurFilter)");
        previewLayout.removeAllViews();
        ImageView backgroundImage = previewLayout.getBackgroundImage();
        // Integer.MIN_VALUE keeps the original image size
        ImageLoader.with(this).load(imageUri)
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .optionalFitCenter()
                .transform(new BlurTransformation(this))
                .into(backgroundImage);
    }

    private void cancelProcessing() {
        if (processTarget != null) {
            try {
                // Any exception while clearing is ignored, and the target is dropped either way,
                // so later calls see nothing pending.
                ImageLoader.with(this).clear(processTarget);
            } catch (Exception ignore) {
            }
            processTarget = null;
        }
    }

    private void playAnimationHint() {
        // Records that the guide for the current level's key has been seen, so future masks pulse
        // instead.
        animHelper.setAnimationShown(getAnimKey(), true);
    }


    /**
     * Any running pulse is cancelled first, so at most one animator runs. Hiding the mask also
     * releases the guide bitmap.
     */
    private void setUnlockMaskVisible(boolean visible) {
        if (this.currentAnimator != null) {
            this.currentAnimator.cancel();
            this.currentAnimator = null;
        }
        unlockMask.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            maskImage.setVisibility(View.GONE);
            maskImage.setImageBitmap(null);
        } else {
            // The first time a mask is shown for a given key, the guide image appears. After the
            // hint is marked seen, the unlock text pulses instead.
            if (animHelper.isAnimationShown(getAnimKey(), false)) {
                maskImage.setVisibility(View.GONE);
                maskImage.setImageBitmap(null);
                this.currentAnimator = ImageAnimUtils.pulseViewsDefault(unlockText);
            } else {
                maskImage.setVisibility(View.VISIBLE);
                ImageAnimUtils.setupGuildImage(maskImage);
            }
        }
    }

    private String getAnimKey() {
        // The key is built per level, so each catalog kind tracks its hint separately. For
        // example, level 2 gives "anim_filter_2".
        return "anim_filter_" + getVipLevel();
    }


    private void showExitDialog() {
        // Auto-enter launches warn about leaving that entry. Other launches remind the user to
        // save. The choice itself is handled in onDialogClick.
        int resId = hasAutoEnter ? R.string.exit_filter_old_from_home_entrance : R.string.please_save_your_artwork;
        new CommonAlertDialog.Builder()
                .setNegativeButton(getString(android.R.string.cancel), R.drawable.bg_yellow_ring)
                .setPositiveButton(getString(android.R.string.ok), R.drawable.bg_white_contour_ring)
                .setMessage(getString(resId))
                .show(this, FilterActivity.class.getName());
    }

    private void finishEditing() {
        finishWithStatus(false);
    }

    /**
     * A result is set only for auto-enter launches. Otherwise any result set earlier, such as
     * RESULT_CANCELED from finishWithResult, is what the caller receives.
     */
    private void finishWithStatus(boolean hasError) {
        Intent intent = new Intent();
        if (hasError) {
            intent.putExtra(ERROR_BOOL, true);
        }
        if (hasAutoEnter) {
            setResult(RESULT_CLOSE_FILTER, intent);
        }
        finish();
    }


    // maps the current catalog id to the level used for events, unlocking and animation keys
    private int getVipLevel() {
        if (catalogs != null) {
            if (catalogIndex < catalogs.size()) {
                int catalogId = catalogs.get(catalogIndex).getId();
                if (catalogId == 6792) {
                    return 3;
                }
                if (catalogId == 6793) {
                    return 5;
                }
                if (catalogId == 125781) {
                    return 2;
                }
                if (catalogId == 125791) {
                    return 4;
                }
            }
        }
        return 1;
    }

    /**
     * Returns the applied filter, not the highlighted one. It returns null while the applied
     * indices are out of range, for example before any catalogs have loaded.
     */
    private Filter getSelectedFilter() {
        if (catalogs.size() <= appliedCatalogIndex) {
            return null;
        }
        List<Filter> filters = catalogs.get(appliedCatalogIndex).getFilters();
        if (filters.size() <= appliedFilterIndex) {
            return null;
        }
        return filters.get(appliedFilterIndex);
    }

    // levels -1 and 777 can be used without unlocking
    private boolean isFilterUnlocked(Filter filter) {
        return filter != null && (filter.getLevel() == -1
                || filter.getLevel() == 777);
    }

    /**
     * Lists the catalogs horizontally. The selected one is shown with the orange colour and an
     * underline, and a tap calls selectCatalog.
     */
    private class CatalogAdapter extends RecyclerView.Adapter {

        private int normalColor, selectedColor;

        CatalogAdapter() {
            normalColor = Color.parseColor("#606367");
            selectedColor = Color.parseColor("#f5a623");
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCatalogViewHolder(parent, viewType);
        }

        public CatalogViewHolder createCatalogViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_filter_calalog, parent, false);
            return new CatalogViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindCatalogViewHolder(((CatalogViewHolder) holder), position);
        }

        public void bindCatalogViewHolder(CatalogViewHolder holder, int position) {
            holder.bindCatalog(position);
        }

        @Override
        public int getItemCount() {
            return catalogs.size();
        }

        class CatalogViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;
            TextView catalogNameView;
            View lineView;

            CatalogViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.item_filter_catalog_img);
                catalogNameView = itemView.findViewById(R.id.item_filter_catalog_name);
                lineView = itemView.findViewById(R.id.item_filter_catalog_line);
                itemView.setOnClickListener(this::onItemClick);
            }

            private void onItemClick(View v) {
                // getAdapterPosition returns -1 while a layout update is pending, and such taps
                // are ignored.
                int index = getAdapterPosition();
                if (index >= 0) {
                    selectCatalog(index);
                }
            }

            void bindCatalog(int position) {
                FilterGroup catalog = catalogs.get(position);
                String url = catalog.getPath();
                boolean selected = position == catalogIndex;
                // A catalog with an empty icon path hides its image and shows only its name.
                if (TextUtils.isEmpty(url)) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    // The cache signature is tied to the app version, so cached icons are fetched
                    // again after an app update.
                    ImageLoader.with(FilterActivity.this)
                            .load(url)
                            .apply(new com.bumptech.glide.request.RequestOptions().signature(com.bumptech.glide.signature.ApplicationVersionSignature.obtain(FilterActivity.this.context)))
                            .optionalCenterCrop()
                            .optionalFitCenter()
                            .into(imageView);
                }

                catalogNameView.setText(catalog.getName());
                catalogNameView.setTextColor(selected ? selectedColor : normalColor);
                lineView.setVisibility(selected ? View.VISIBLE : View.GONE);
            }

        }
    }

    /**
     * Lists the filters of the current catalog. Each thumbnail gets a 4.2dp rounded corner, which
     * is 12 pixels at density 3 (12.6, truncated).
     */
    private class FilterAdapter extends RecyclerView.Adapter {

        private RoundedCorners roundedTransform;

        FilterAdapter() {
            float solidCornerInPixel = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    4.2F,
                    getResources().getDisplayMetrics()
            );
            roundedTransform = new RoundedCorners((int) solidCornerInPixel);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindFilterViewHolder(((FilterViewHolder) holder), position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createFilterViewHolder(parent, viewType);
        }

        public FilterViewHolder createFilterViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_filter, parent, false);
            return new FilterViewHolder(view);
        }

        public void bindFilterViewHolder(FilterViewHolder holder, int position) {
            holder.bindFilter(position);
        }

        @Override
        public int getItemCount() {
            int size = catalogs.size();
            // The count is 0 while the catalog list is empty or the index is out of range, so the
            // list shows nothing before catalogs load.
            if (size <= 0 || catalogIndex < 0 || catalogIndex >= size) {
                return 0;
            }
            return catalogs.get(catalogIndex).getFilterCount();
        }

        class FilterViewHolder extends RecyclerView.ViewHolder {

            ImageView previewView;
            ImageView maskView;
            TextView nameView;
            View vipMarkView;
            ImageView ageMarkView;

            FilterViewHolder(View itemView) {
                super(itemView);
                previewView = itemView.findViewById(R.id.item_filter_preview);
                maskView = itemView.findViewById(R.id.item_filter_mask);
                nameView = itemView.findViewById(R.id.item_filter_name);
                vipMarkView = itemView.findViewById(R.id.item_filter_vip_mark);
                ageMarkView = itemView.findViewById(R.id.item_filter_age_mark);
                itemView.setOnClickListener(this::onItemClick);
            }

            private void onItemClick(View v) {
                int index = getAdapterPosition();
                // Taps are debounced, so rapid taps can't start several filter runs back to back.
                if (index >= 0 && ClickDebounce.isClickAllowed()) {
                    selectFilter(index);
                }
            }

            void bindFilter(int position) {
                Filter filter = catalogs.get(catalogIndex).getFilter(position);
                boolean selected = position == filterIndex;

                IVipService vipService = RouterHelper.getService(IVipService.class);
                // The VIP mark is shown only when the user is not VIP and isFilterUnlocked rejects
                // the filter.
                boolean showVipMark = !vipService.isVip() && !isFilterUnlocked(filter);

                nameView.setText(filter.getName());
                vipMarkView.setVisibility(showVipMark ? View.VISIBLE : View.GONE);
                maskView.setVisibility(selected ? View.VISIBLE : View.GONE);

                if (filter instanceof AgeFilter) {
                    AgeFilter ageFilter = (AgeFilter) filter;
                    // A non-zero age type shows a label. 60 and 70 get their own labels, and any
                    // other non-zero type shows the 50s label.
                    if (ageFilter.getType() != 0) {
                        int resId = R.mipmap.label_50s;
                        switch (ageFilter.getType()) {
                            case 50:
                                resId = R.mipmap.label_50s;
                                break;
                            case 60:
                                resId = R.mipmap.label_60s;
                                break;
                            case 70:
                                resId = R.mipmap.label_70s;
                                break;
                        }
                        ageMarkView.setImageResource(resId);
                        ageMarkView.setVisibility(View.VISIBLE);
                    } else {
                        ageMarkView.setVisibility(View.GONE);
                    }
                } else {
                    ageMarkView.setVisibility(View.GONE);
                }

                GlideRequest<android.graphics.drawable.Drawable> request = ImageLoader.with(FilterActivity.this)
                        .load(filter.getUri())
                        .apply(new com.bumptech.glide.request.RequestOptions().signature(com.bumptech.glide.signature.ApplicationVersionSignature.obtain(FilterActivity.this.context)))
                        .optionalFitCenter();
                // A provider that returns a filter renders its thumbnail through that filter.
                // Otherwise the thumbnail is only centre-cropped and rounded.
                if (filter instanceof FilterProvider) {
                    Filter actualFilter = ((FilterProvider) filter).getFilter();
                    if (actualFilter != null) {
                        request.transforms(new CenterCrop(), roundedTransform, new FilterTransformation(actualFilter))
                                .into(previewView);
                        return;
                    }
                }
                request.transforms(new CenterCrop(), roundedTransform)
                        .into(previewView);
            }

        }
    }

    /**
     * Click handler with no action. The loading overlay uses it to absorb taps.
     */
    private static void ignoreClick(View v) {

    }

    /**
     * Left empty, since this screen builds its own back and save buttons in initViews.
     */
    @Override
    public void initToolbar(ToolbarHolder eventData) {

    }
}
