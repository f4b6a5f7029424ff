/*
 * Lets the user place sticker images on a photo passed in as the intent URI, flatten the result
 * into a bitmap saved under an app-private cache folder, and return that file's URI to the caller.
 * The view model's live data drives the screen: module data fills the horizontal catalog row, the
 * selected tab index highlights one catalog entry, and the selected module's contents fill the
 * two-row sticker grid. Tapping a loaded sticker fetches its bitmap off the main thread and adds
 * it to the preview container. A paid sticker goes through an unlock dialog and a rewarded video
 * first, unless the user is a VIP. addedEmojis and usedVipEmojis mirror what is on the canvas, so
 * the ten-sticker cap and the "is_use_vip" result flag follow removals.
 */
package com.torvetec.module.photoedit.emoji;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calnenor.ad.bean.BaseAdBean;
import com.calnenor.ad.commerce.AdFacade;
import com.calnenor.ad.commerce.ab.AdConfig;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cs.bd.commerce.util.LogUtils;
import com.torvetec.module.common.ad.AdListener;
import com.torvetec.module.common.ad.model.factory.AdModelFactory;
import com.torvetec.module.common.base.activity.CommonActivity;
import com.torvetec.module.common.base.activity.INavigationBar;
import com.torvetec.module.common.base.toolbar.ToolbarHolder;
import com.torvetec.module.common.base.model.bean.BannerBean;
import com.torvetec.module.common.base.model.bean.ContentBean;
import com.torvetec.module.common.base.model.bean.ContentInfoBean;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;
import com.torvetec.module.common.dialog.CommonAlertDialog;
import com.torvetec.module.common.dialog.DialogFragmentInterface;
import com.torvetec.module.common.dialog.DialogHandle;
import com.torvetec.module.common.dialog.LoadingDialog;
import com.torvetec.module.common.dialog.reward.RewardModelType;
import com.torvetec.module.common.router.RouterHelper;
import com.torvetec.module.common.router.vip.IVipService;
import com.torvetec.module.common.stats.EventReporter;
import com.torvetec.module.common.util.ImageSaveUtils;
import com.torvetec.module.common.util.toast.ToastUtils;
import com.torvetec.module.framework.base.view.widget.multistate.MultiStateLayout;
import com.torvetec.module.framework.image.ImageLoader;
import com.torvetec.module.framework.image.glide.loader.CustomModel;
import com.torvetec.module.photoedit.R;
import com.torvetec.module.photoedit.stats.EditAdManager;
import com.torvetec.module.photoedit.stats.InterstitialAdManager;
import com.torvetec.module.photoedit.util.EncryptedFileUtil;

import flow.frame.ad.requester.AdInfo;
import flow.frame.ad.requester.AdRequestResult;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Implements AdListener for banner ad callbacks and the dialog click listener, so the give-up
 * dialog's buttons come back to onDialogClick.
 */
public class EmojiActivity extends CommonActivity<EmojiViewModel> implements AdListener,
        DialogFragmentInterface.OnDialogClickListener {

    private MultiStateLayout stateLayout;
    private RecyclerView catalogView;
    private RecyclerView chooserList;

    private EmojiContainerLayout previewContainer;

    private BottomSheetBehavior bottomSheetBehavior;

    /**
     * Both indices use -1 for "nothing selected"; selectedCatalogIndex also gates the sticker
     * grid's item count and its item clicks.
     */
    private int previousCatalogIndex = -1;
    private int selectedCatalogIndex = -1;
    private EmojiAdapter emojiAdapter;
    private EmojiCatalogAdapter catalogAdapter;
    private FrameLayout bannerAdLayout;
    private IVipService vipService;
    /**
     * Stickers that were still paid (chargetype non-zero) when placed; a non-empty list sets the
     * "is_use_vip" result extra to true.
     */
    private List<ContentInfoBean> usedVipEmojis = new ArrayList<>();
    /**
     * Every sticker currently on the canvas, appended only after its bitmap is placed; addEmoji
     * refuses new ones once it holds ten.
     */
    private List<ContentInfoBean> addedEmojis = new ArrayList<>();

    /**
     * The URI is the photo to decorate; "from" is read back in initData only to choose which stats
     * event to report.
     */
    public static void startForResult(AppCompatActivity activity, Uri uri, int from, int requestCode) {
        Intent intent = new Intent(activity, EmojiActivity.class);
        intent.setData(uri);
        intent.putExtra("enter_from", from);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public INavigationBar.NavigationBarStyle getNavigationBarStyle() {
        return INavigationBar.NavigationBarStyle.NORMAL;
    }

    /**
     * Shared by saveBitmap and cleanExpiredCacheAsync, so saved results land in the folder that is
     * pruned by age on each launch.
     */
    private File getEmojiCacheDir() {
        return new File(getFilesDir(), "/emojiCache");
    }

    @Override
    public void initToolbar(ToolbarHolder holder) {
        holder.setConfirmText(getString(android.R.string.ok));
        holder.getConfirmView().setOnClickListener(this::onConfirmClick);
        holder.getBackView().setOnClickListener(this::onCancelClick);
    }

    /**
     * saveAndFinish only starts an asynchronous save, so the ad preloads below run right away,
     * whatever the save's outcome.
     */
    private void onConfirmClick(View view) {

        EventReporter.reportEditSure("2");

        saveAndFinish();
        if (RewardModelType.UNLOCK_PAY.getModel().isEnabled()) {
            AdModelFactory.create(context, 4).load();
        }
        InterstitialAdManager.getInstance(context).requestAd();
    }

    private void onCancelClick(View view) {
        showGiveUpDialog();
    }

    @Override
    public void onBackPressed() {
        showGiveUpDialog();
    }

    private void saveAndFinish() {
        // A zero width or height means no bitmap can be drawn yet; the activity closes without
        // calling setResult, so the caller receives RESULT_CANCELED.
        if (previewContainer.getWidth() == 0 || previewContainer.getHeight() == 0) {
            finish();
            return;
        }

        // The dialog is not cancelable, so the canvas cannot change while it is being captured and
        // written.
        final LoadingDialog loadingDialog = new LoadingDialog();
        loadingDialog.setCancelable(false);
        // The dialog appears in onSubscribe before any work starts; the canvas is drawn on the
        // main thread, ImageSaveUtils writes it, and doFinally dismisses the dialog after both
        // success and error.
        Single.just(previewContainer)
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(EmojiContainerLayout::getDrawBitmap)
                .flatMap(this::saveBitmap)
                .doFinally(loadingDialog::dismissDialog)
                .subscribe(new SingleObserver<Uri>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        loadingDialog.showDialog(EmojiActivity.this);
                    }

                    @Override
                    public void onSuccess(Uri value) {
                        finishWithResult(value);
                    }

                    public void finishWithResult(Uri value) {
                        Intent data = new Intent();
                        data.setData(value);
                        // True when at least one sticker placed while still locked remains on the
                        // canvas.
                        data.putExtra("is_use_vip", usedVipEmojis.size() != 0);
                        setResult(RESULT_OK, data);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the activity stays open, showing the exception text for 2000
                        // ms, so the user can confirm again.
                        Log.e("EmojiActivity", "onError: ", e);
                        ToastUtils.show(getString(R.string.something_is_error) + e.toString(), 2000);
                    }
                });
    }

    /**
     * The millisecond timestamp in the name keeps repeated saves in the same folder from
     * overwriting one another.
     */
    private SingleSource<Uri> saveBitmap(Bitmap bitmap) throws Exception {
        return ImageSaveUtils.saveBitmapToDir(this, getEmojiCacheDir().getPath(),
                "Img_emoji_" + System.currentTimeMillis(), bitmap);
    }

    /**
     * The tag "return dialog" is what onDialogClick matches; both the toolbar back button and the
     * system back key end up here, so neither leaves without confirmation.
     */
    private void showGiveUpDialog() {
        new CommonAlertDialog.Builder()
                .setMessage((CharSequence) getString(R.string.sure_give_up))
                .setPositiveButton(getString(android.R.string.ok), R.drawable.bg_white_contour_ring)
                .setNegativeButton(getString(android.R.string.cancel), R.drawable.bg_yellow_ring)
                .show(this, "return dialog");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The null check in onBitmapLoaded treats a missing service as "no paywall".
        vipService = RouterHelper.getService(IVipService.class);
        cleanExpiredCacheAsync();

        // Defaults to 0; only 101 and 9 report a sticker event, and any other value reports
        // nothing.
        int enterFrom = getIntent().getIntExtra("enter_from", 0);
        if (enterFrom == 101) {
            EventReporter.reportEditSticker("1");
        } else if (enterFrom == 9) {
            EventReporter.reportEditSticker("2");
        }
    }

    private void cleanExpiredCacheAsync() {
        // Runs on the io scheduler; the subscription is not kept and errors are ignored, so
        // cleanup never blocks or fails the screen.
        Single.just(getEmojiCacheDir().getPath())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(String value) {
                        cleanExpiredCache(value);
                    }

                    public void cleanExpiredCache(String value) {
                        // 60 × 24 minutes is one day, i.e. 86,400,000 ms.
                        long expiredTime = DateUtils.MINUTE_IN_MILLIS * 60 * 24;
                        EncryptedFileUtil.deleteExpiredDir(value, expiredTime);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_emoji;
    }

    @Override
    public void initViews() {
        LinearLayout bottomSheet = findViewById(R.id.emoji_chooser);
        ImageView bottomSheetBtn = findViewById(R.id.emoji_chooser_collapse_btn);
        stateLayout = findViewById(R.id.emoji_chooser_content);
        catalogView = findViewById(R.id.emoji_catalog);
        chooserList = findViewById(R.id.emoji_chooser_list);
        previewContainer = findViewById(R.id.emoji_preview_container);
        View errorView = findViewById(R.id.emoji_error_layout);
        // Keeps addedEmojis and usedVipEmojis in step when the user deletes a sticker from the
        // canvas.
        previewContainer.setOnRemoveListener(this::removeEmojiView);

        // The photo is decoded as ARGB_8888 with Integer.MIN_VALUE as the override size. All three
        // target callbacks forward their drawable to setEmojiBackground, so a failed or cleared
        // load replaces the background too.
        ImageLoader.with(this)
                .load(getIntent().getData())
                .override(Integer.MIN_VALUE)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .into(new CustomViewTarget<EmojiContainerLayout, Drawable>(previewContainer) {
                    @Override
                    public void onLoadFailed(Drawable drawable) {
                        getView().setEmojiBackground(drawable);
                    }

                    @Override
                    public void onResourceReady(Drawable drawable,
                                                Transition<? super Drawable> transition) {
                        getView().setEmojiBackground(drawable);
                    }

                    @Override
                    protected void onResourceCleared(Drawable drawable) {
                        getView().setEmojiBackground(drawable);
                    }
                });

        errorView.setOnClickListener(this::onErrorRetryClick);

        // The behavior must be declared on the sheet in the layout; without it nothing below
        // works, so the screen fails fast here.
        bottomSheetBehavior =
                (BottomSheetBehavior) ((CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams()).getBehavior();
        if (bottomSheetBehavior == null) {
            throw new RuntimeException("impossible exception");
        }
        // Collapsed, the sheet shows only its minimum height; since it is not hideable, it moves
        // only between collapsed and expanded, and it starts expanded with the button selected to
        // match.
        bottomSheetBehavior.setPeekHeight(bottomSheet.getMinimumHeight());
        bottomSheetBehavior.setHideable(false);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBtn.setSelected(true);

        // Keeps the button's selected state in step with drags; dragging and settling states leave
        // it unchanged.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBtn.setSelected(true);
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBtn.setSelected(false);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
        bottomSheetBtn.setOnClickListener(this::toggleBottomSheet);

        catalogView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        catalogAdapter = new EmojiCatalogAdapter();
        catalogView.setAdapter(catalogAdapter);

        // In a horizontal grid, the span count is the number of rows, so stickers fill two rows
        // and scroll sideways; position / spanCount therefore gives the column.
        GridLayoutManager chooserLayoutManager = new GridLayoutManager(this, 2, LinearLayoutManager.HORIZONTAL, false);
        chooserList.setNestedScrollingEnabled(true);
        chooserList.setLayoutManager(chooserLayoutManager);

        emojiAdapter = new EmojiAdapter();
        chooserList.setAdapter(emojiAdapter);
        chooserList.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Sizes are converted from dp to pixels and truncated to int.
            int dividerSize =
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7.5f, getResources().getDisplayMetrics());
            int startMargin =
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
            int endMargin = startMargin;

            // the first column gets the start margin, the last column the end margin
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                // Example with 7 items and 2 rows: endColumn = (7 - 1) / 2 = 3, so positions 0 and
                // 1 get 16dp left and 7.5dp right, position 6 gets 7.5dp left and 16dp right, and
                // the rest get 7.5dp on both sides. With a single column, the column-0 branch wins
                // and no end margin is applied.
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
                int itemCount = parent.getAdapter().getItemCount();
                int column = position / spanCount;
                if (column == 0) {
                    outRect.left = startMargin;
                    outRect.right = dividerSize;
                } else {
                    int endColumn = (itemCount - 1) / spanCount;
                    if (column == endColumn) {
                        outRect.right = endMargin;
                        outRect.left = dividerSize;
                    } else {
                        outRect.right = outRect.left = dividerSize;
                    }
                }
            }
        });

        // Registered after both adapters exist, because every callback writes to an adapter or the
        // sheet.
        presenter.loadState.observe(this, this::showState);
        presenter.selectedModuleData.observe(this, this::showEmojis);
        presenter.moduleData.observe(this, this::showCatalog);
        presenter.selectedTabIndex.observe(this, this::selectCatalog);

        bannerAdLayout = findViewById(R.id.emoji_banner_ad);

        // Turned off for this screen; onPause detaches its listener once the activity is
        // finishing.
        EditAdManager.getInstance(this).setEnabled(false);
    }

    /**
     * The view's tag is read as an int map id, and untagged views are ignored. Only the first
     * match is removed from each list, so with the same sticker placed twice, each removal drops
     * one entry.
     */
    private void removeEmojiView(EmojiView emojiView) {
        if (emojiView.getTag() == null) {
            return;
        }
        int mapId = (int) emojiView.getTag();
        for (int i = 0; i < usedVipEmojis.size(); i++) {
            if (usedVipEmojis.get(i).getMapid() == mapId) {
                usedVipEmojis.remove(i);
                break;
            }
        }
        for (int i = 0; i < addedEmojis.size(); i++) {
            if (addedEmojis.get(i).getMapid() == mapId) {
                addedEmojis.remove(i);
                return;
            }
        }
    }

    private void onErrorRetryClick(View view) {
        presenter.refresh();
    }

    /**
     * Only flips between the two settled states; taps while the sheet is dragging or settling do
     * nothing.
     */
    private void toggleBottomSheet(View view) {
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * The state value is passed straight to MultiStateLayout.
     */
    private void showState(int state) {
        stateLayout.switchState(state);
        // state 3 shows the error layout, so hint at the network problem
        if (state == 3) {
            showToast(getString(R.string.home_network_error));
        }
    }

    /**
     * The new module's contents replace the grid's data wholesale, and the list scrolls back to
     * its start.
     */
    private void showEmojis(ModuleDataBean moduleData) {
        emojiAdapter.data = moduleData;
        emojiAdapter.notifyDataSetChanged();
        chooserList.scrollToPosition(0);
    }

    /**
     * New module data makes the old positions meaningless, so the selection is cleared. Until
     * selectedTabIndex emits again, no catalog item is highlighted and the sticker grid reports
     * zero items.
     */
    private void showCatalog(ModuleDataBean moduleData) {
        previousCatalogIndex = -1;
        selectedCatalogIndex = -1;

        catalogAdapter.data = moduleData;
        catalogAdapter.notifyDataSetChanged();
    }

    /**
     * The sheet expands even when the same tab is chosen again. Otherwise the old and new rows are
     * rebound, e.g. going from 2 to 4 sets previousCatalogIndex to 2 and refreshes rows 2 and 4,
     * so only row 4 shows the selected image and tag.
     */
    private void selectCatalog(int index) {
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        if (selectedCatalogIndex == index) {
            return;
        }
        if (selectedCatalogIndex != -1) {
            previousCatalogIndex = selectedCatalogIndex;
            catalogAdapter.notifyItemChanged(previousCatalogIndex);
        }
        selectedCatalogIndex = index;
        catalogAdapter.notifyItemChanged(selectedCatalogIndex);
    }

    private void addEmoji(final ContentInfoBean emoji) {

        // The cap counts stickers already placed: with ten on the canvas, the eleventh is refused
        // before any download starts.
        if (addedEmojis.size() >= 10) {
            showToast(getString(R.string.over_ten_emoji));
            return;
        }

        // Uses the same cache path as the grid and catalog thumbnails.
        CustomModel customModel = new CustomModel(emoji.getPreview(), getFilesDir().getPath() +
                "/emoji_resource_cache");

        // Single.just evaluates its argument at once, so submit() is called on the calling thread;
        // the blocking Future.get runs on the io scheduler, and the bitmap is handled on the main
        // thread.
        Single.just(ImageLoader.with(this)
                .asBitmap()
                .load(customModel)
                .submit())
                .subscribeOn(Schedulers.io())
                .map(Future::get)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(Bitmap value) {
                        onBitmapLoaded(value);
                    }

                    public void onBitmapLoaded(Bitmap value) {
                        // A sticker is placed directly when it is free (chargetype 0), when there
                        // is no VIP service, or when the user is a VIP.
                        if (emoji.getChargetype() == 0 || vipService == null || vipService.isVip()) {
                            addEmojiView(value, emoji);
                        } else {
                            int videoId = getRewardAdId();
                            AdFacade.showAd(videoId);
                            EventReporter.reportEditStickerVip(emoji.getMapid());
                            // The dialog result is mapped to a code: null or 1 gives 1 and nothing
                            // more happens; otherwise the video is tried, giving 0 when it shows
                            // and 2 when it does not, which triggers the "video preparing" toast.
                            presenter.confirmUnlock(EmojiActivity.this)
                                    .map(new Function() {
                                        @Override
                                        public Object apply(Object result) throws Exception {
                                            return checkUnlockResult((Integer) result);
                                        }

                                        public Integer checkUnlockResult(Integer result) throws Exception {
                                            if (result == null || result == 1) {
                                                return 1;
                                            }
                                            // Passing true means a failed first attempt keeps the
                                            // loaded ad instead of destroying it.
                                            if (tryShowAd(videoId, emoji, value, true)) {
                                                return 0;
                                            } else {
                                                return 2;
                                            }
                                        }
                                    })
                                    .subscribe(new Consumer() {
                                        @Override
                                        public void accept(Object result) throws Exception {
                                            showVideoPreparing((Integer) result);
                                        }

                                        public void showVideoPreparing(Integer integer) throws Exception {
                                            if (integer != null && integer == 2) {
                                                Toast.makeText(context, R.string.video_ad_preparing, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("EmojiActivity", "onError: ", e);
                        showToast(getString(R.string.net_error));
                    }
                });
    }

    /**
     * Returns false when the activity is finishing or destroyed, otherwise what AdFacade.tryShowAd
     * reports. A finished video unlocks and places the sticker. When showToast is false, as on the
     * retry made from onAdFailed, a failed attempt also destroys the ad.
     */
    private boolean tryShowAd(int videoId, ContentInfoBean emoji, Bitmap value, boolean showToast) {
        if (isFinishing() || isDestroyed()) {
            LogUtils.i("xyzAd", "tryShowAd false activity is destroy");
            return false;
        }
        LogUtils.i("xyzAd", "tryShowAd " + showToast);
        boolean showAd = AdFacade.tryShowAd(this, videoId, new AdRequestResult.AdRequestCallback() {
            @Override
            public void onAdLoaded(AdRequestResult adRequestResult, AdInfo info) {
                // Must run before addEmojiView: it sets chargetype to 0, so a sticker unlocked by
                // video is not added to usedVipEmojis and does not set "is_use_vip".
                markUnlocked(emoji);
                addEmojiView(value, emoji);
            }

            @Override
            public void onAdFailed(AdRequestResult adRequestResult, int error) {
                // drop the failed ad and try to show the reward ad again
                AdFacade.destroyAd(videoId);
                tryShowAd(videoId, emoji, value, false);
            }
        });
        if (!showAd && !showToast) {
            LogUtils.i("xyzAd", "onAdClear ");
            AdFacade.destroyAd(videoId);
        }
        return showAd;
    }

    private void markUnlocked(ContentInfoBean emoji) {
        // Changes the bean in place, so any later check of its chargetype treats it as free.
        emoji.setChargetype(0);
        EventReporter.reportEditStickerVipSuccess(emoji.getMapid());
    }

    /**
     * The paid check happens at placement time, so only stickers still locked at that moment count
     * as VIP use.
     */
    private void addEmojiView(Bitmap value, ContentInfoBean emoji) {
        addedEmojis.add(emoji);
        if (emoji.getChargetype() != 0) {
            usedVipEmojis.add(emoji);
        }
        previewContainer.addEmojiView(value, emoji.getMapid());
    }

    @Override
    public EmojiViewModel createPresenter() {
        return new EmojiViewModel(this);
    }

    @Override
    protected void onPause() {
        // Only on a real exit: the banner view is removed without cancelling its request, and the
        // ad manager's listener is cleared.
        super.onPause();

        if (isFinishing()) {
            hideBannerAd(false);
            EditAdManager.getInstance(null).setListener(null);
        }
    }

    /**
     * The same id is used to show, retry and release the rewarded video, including the release in
     * onDestroy.
     */
    private int getRewardAdId() {
        return AdConfig.getInstance().getVideoId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdFacade.destroyAd(getRewardAdId());
    }

    /**
     * Only the give-up dialog is handled. Its positive button closes the screen without setting a
     * result, so the caller receives RESULT_CANCELED; its negative button only dismisses the
     * dialog.
     */
    @Override
    public void onDialogClick(DialogHandle dialogHandle, View view, int i) {
        if ("return dialog".equals(dialogHandle.getTag())) {
            int id = view.getId();
            if (id == R.id.dialog_positive) {
                dialogHandle.dismissDialog();
                finish();
            } else if (id == R.id.dialog_negative) {
                dialogHandle.dismissDialog();
            }
        }
    }

    /**
     * Sticker grid for the selected module; its data is replaced by showEmojis.
     */
    private class EmojiAdapter extends RecyclerView.Adapter {

        ModuleDataBean data;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
            return createEmojiHolder(parent, type);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindEmojiHolder((EmojiViewHolder) holder, position);
        }

        public EmojiAdapter.EmojiViewHolder createEmojiHolder(@NonNull ViewGroup parent, int type) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View itemView = inflater.inflate(R.layout.item_emoji, parent, false);
            return new EmojiViewHolder(itemView);
        }

        public void bindEmojiHolder(@NonNull EmojiViewHolder holder, int position) {
            // The contents list is assumed non-null, since getItemCount returns 0 otherwise and no
            // bind happens.
            ContentBean contentBean = data.getContents().get(position);
            ContentInfoBean contentInfo = contentBean.getContentInfo();
            holder.bindEmoji(contentInfo.getIcon(), contentInfo.getChargetype() != 0);
        }

        @Override
        public int getItemCount() {
            // Shows nothing until a catalog item is selected, even if data has arrived.
            if (selectedCatalogIndex == -1 || data == null) {
                return 0;
            }
            List<ContentBean> contents = data.getContents();
            return contents == null ? 0 : contents.size();
        }

        class EmojiViewHolder extends RecyclerView.ViewHolder {

            ImageView image;
            ImageView vipBadge;
            boolean isLoaded = false;

            /**
             * isLoaded is reset first, so a recycled holder cannot add a sticker until its own
             * image arrives; only a non-null drawable sets it back to true.
             */
            void bindEmoji(String image, boolean isVip) {
                isLoaded = false;
                CustomModel customModel = new CustomModel(image, getFilesDir().getPath() + "/emoji_resource_cache");
                ImageLoader.with(EmojiActivity.this)
                        .load(customModel)
                        .placeholder(R.mipmap.stricker_default)
                        .into(new ImageViewTarget<Drawable>(this.image) {
                            @Override
                            protected void setResource(Drawable resource) {
                                applyDrawable(resource);
                            }

                            protected void applyDrawable(Drawable drawable) {
                                if (drawable != null) {
                                    isLoaded = true;
                                }
                                getView().setImageDrawable(drawable);
                            }
                        });

                // The badge shows only for paid stickers when the current user is not a VIP;
                // INVISIBLE keeps its layout space.
                if (isVip && !RouterHelper.getService(IVipService.class).isVip()) {
                    vipBadge.setVisibility(View.VISIBLE);
                } else {
                    vipBadge.setVisibility(View.INVISIBLE);
                }
            }

            EmojiViewHolder(View itemView) {
                super(itemView);

                image = itemView.findViewById(R.id.item_emoji_img);
                vipBadge = itemView.findViewById(R.id.item_emoji_vip);

                itemView.setOnClickListener(this::onItemClick);
            }

            /**
             * Ignores taps without a valid position, with no catalog selected, or before the
             * thumbnail has loaded.
             */
            private void onItemClick(View view) {
                if (getAdapterPosition() == ViewGroup.NO_ID) {
                    return;
                }
                if (selectedCatalogIndex == -1) {
                    return;
                }
                if (isLoaded) {
                    ContentInfoBean contentInfo = data.getContents().get(getAdapterPosition()).getContentInfo();
                    addEmoji(contentInfo);
                }
            }
        }
    }

    /**
     * Horizontal catalog row built from the module's child modules; its data is replaced by
     * showCatalog.
     */
    private class EmojiCatalogAdapter extends RecyclerView.Adapter {

        ModuleDataBean data;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
            return createCatalogHolder(parent, type);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindCatalogHolder((CatalogViewHolder) holder, position);
        }

        public EmojiCatalogAdapter.CatalogViewHolder createCatalogHolder(@NonNull ViewGroup parent, int type) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View itemView = inflater.inflate(R.layout.item_emoji_catalog, parent, false);
            return new CatalogViewHolder(itemView);
        }

        /**
         * The selected entry shows the banner's back image and the others its icon; an entry
         * without banner info binds an empty URL, leaving the placeholder.
         */
        public void bindCatalogHolder(@NonNull CatalogViewHolder holder, int position) {
            BannerBean bannerInfo = data.getChildmodules().get(position).getBannerInfo();
            boolean isSelected = position == selectedCatalogIndex;
            holder.bindImage(bannerInfo == null ? "" : (isSelected ? bannerInfo.getBackImage() :
                    bannerInfo.getIcon()), isSelected);
        }

        @Override
        public int getItemCount() {
            return data == null || data.getChildmodules() == null ? 0 : data.getChildmodules().size();
        }

        class CatalogViewHolder extends RecyclerView.ViewHolder {

            ImageView image;
            ImageView tagView;

            /**
             * The tag view is visible only on the selected entry, and INVISIBLE keeps the row
             * height stable.
             */
            void bindImage(String url, boolean isSelected) {
                ImageLoader.with(EmojiActivity.this)
                        .load(new CustomModel(url, getFilesDir().getPath() + "/emoji_resource_cache"))
                        .placeholder(R.mipmap.stricker_default)
                        .into(image);

                if (isSelected) {
                    tagView.setVisibility(View.VISIBLE);
                } else {
                    tagView.setVisibility(View.INVISIBLE);
                }
            }

            CatalogViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.item_emoji_catalog_img);
                tagView = itemView.findViewById(R.id.item_emoji_catalog_tag);

                itemView.setOnClickListener(this::onItemClick);
            }

            /**
             * Sets the tab index first, which highlights the entry through selectCatalog, and then
             * the module id of the same child module.
             */
            private void onItemClick(View view) {
                if (getAdapterPosition() != ViewGroup.NO_ID) {
                    presenter.selectedTabIndex.setValue(getAdapterPosition());
                    presenter.selectedModuleId.setValue(data.getChildmodules().get(getAdapterPosition()).getModuleId());
                }
            }
        }
    }

    /**
     * Removes at most the first child of the banner container.
     */
    private void removeBannerAd() {
        if (bannerAdLayout.getChildCount() != 0) {
            View child = bannerAdLayout.getChildAt(0);
            bannerAdLayout.removeView(child);
        }
    }

    /**
     * The request is cancelled only when asked: onPause passes false and onAdClicked passes true.
     */
    private void hideBannerAd(boolean cancelAdRequest) {
        if (cancelAdRequest) {
            EditAdManager.getInstance(this).cancelRequest();
        }
        removeBannerAd();
    }

    @Override
    public void onAdLoaded(BaseAdBean baseAdBean) {

    }

    @Override
    public void onAdClosed(Object object) {

    }

    /**
     * Clears the banner and cancels any pending request before asking EditAdManager to show an ad.
     */
    @Override
    public void onAdClicked(Object object) {
        hideBannerAd(true);
        EditAdManager.getInstance(this).showAd();
    }

    @Override
    public void onAdFailed() {
    }
}
