package com.hd.wallpaper.backgrounds.wallpaperdetial.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hd.wallpaper.backgrounds.util.ScreenUtil;
import com.hd.wallpaper.backgrounds.util.WallpaperHelper;
import com.hd.wallpaper.backgrounds.wallpaperdetial.presenter.WallPaperDetailPresenter;
import com.torvetec.module.common.ad.callback.UnlockAdCallback;
import com.torvetec.module.common.ad.unlock.UnlockAdPresenter;
import com.torvetec.module.common.base.activity.CommonActivity;
import com.torvetec.module.common.base.model.bean.ContentInfoBean;
import com.torvetec.module.common.base.model.bean.TagBean;
import com.torvetec.module.common.base.model.bean.WallpaperBean;
import com.torvetec.module.common.router.RouterHelper;
import com.torvetec.module.common.router.unlock.IUnlock;
import com.torvetec.module.common.stats.EventReporter;
import com.torvetec.module.framework.d.a.LogUtil;
import com.torvetec.module.framework.image.ImageLoader;
import com.qb.quwanptu.camera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 壁纸详情: a full-screen pager of wallpapers with like, share, save, set and edit actions.
 * Charged wallpapers (chargetype 1) are unlocked by a reward video first.
 */
public class WallPaperDetialActivity extends CommonActivity<WallPaperDetailPresenter>
        implements WallPaperDetailView, UnlockAdCallback {

    private static final String TAG = "WallPaperDetial";

    private static final String KEY_LIST = "key_list";
    private static final String KEY_TAG_ID = "key_tag_id";
    private static final String KEY_POSITION = "key_position";
    private static final String KEY_CATEGORY_ID = "key_category_id";
    private static final String KEY_MODE = "key_mode";
    private static final String KEY_MAP_ID = "mapId";

    /**
     * Entrance modes: 0 one wallpaper by map id, 1 a category's list, 4 my likes.
     */
    private static final int MODE_MAP_ID = 0;
    private static final int MODE_CATEGORY = 1;

    /**
     * Unlock mode and ad scene of the reward video.
     */
    private static final int UNLOCK_MODE = 1;
    private static final int AD_SCENE = 1;

    private ViewPager pager;
    private LinearLayout tagContainer;
    private TextView likeView;
    private View loadingView;
    private TextView messageView;

    private final List<ContentInfoBean> items = new ArrayList<>();
    private WallpaperPagerAdapter adapter;
    private boolean noMoreData;
    private boolean liked;

    /**
     * A category's wallpapers, opened at position.
     */
    public static void start(Context context, ArrayList<ContentInfoBean> list, String tagId, int position,
                             int categoryId, int moduleId) {
        Intent intent = new Intent(context, WallPaperDetialActivity.class);
        intent.putExtra(KEY_LIST, list);
        intent.putExtra(KEY_TAG_ID, tagId);
        intent.putExtra(KEY_POSITION, position);
        intent.putExtra(KEY_CATEGORY_ID, categoryId);
        intent.putExtra(KEY_MODE, MODE_CATEGORY);
        startActivity(context, intent);
    }

    /**
     * Liked wallpapers, opened at position.
     */
    public static void start(Context context, ArrayList<WallpaperBean> list, int position, int mode) {
        ArrayList<ContentInfoBean> contents = new ArrayList<>(list.size());
        for (WallpaperBean bean : list) {
            contents.add(WallpaperBean.getConetnInfo(bean));
        }
        Intent intent = new Intent(context, WallPaperDetialActivity.class);
        intent.putExtra(KEY_LIST, contents);
        intent.putExtra(KEY_POSITION, position);
        intent.putExtra(KEY_MODE, mode);
        startActivity(context, intent);
    }

    /**
     * One wallpaper, loaded by its map id.
     */
    public static void start(Context context, int mapId) {
        Intent intent = new Intent(context, WallPaperDetialActivity.class);
        intent.putExtra(KEY_MAP_ID, mapId);
        intent.putExtra(KEY_MODE, MODE_MAP_ID);
        startActivity(context, intent);
    }

    private static void startActivity(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public WallPaperDetailPresenter createPresenter() {
        Intent intent = getIntent();
        int mode = intent.getIntExtra(KEY_MODE, MODE_MAP_ID);
        ArrayList<ContentInfoBean> list = (ArrayList<ContentInfoBean>) intent.getSerializableExtra(KEY_LIST);
        if (list == null) {
            return new WallPaperDetailPresenter(this, mode, intent.getIntExtra(KEY_MAP_ID, 0));
        }
        return new WallPaperDetailPresenter(this, list, intent.getStringExtra(KEY_TAG_ID),
                intent.getIntExtra(KEY_CATEGORY_ID, 0), mode, intent.getIntExtra(KEY_POSITION, 0));
    }

    @Override
    public NavigationBarStyle getNavigationBarStyle() {
        return NavigationBarStyle.NONE;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallpaper_detial;
    }

    @Override
    public int getStatusBarColor() {
        return 0xFF000000;
    }

    @Override
    public void initViews() {
        pager = findViewById(R.id.vp_wallpaper);
        tagContainer = findViewById(R.id.ll_tags);
        likeView = findViewById(R.id.tv_like);
        loadingView = findViewById(R.id.pb_loading);
        messageView = findViewById(R.id.tv_message);

        adapter = new WallpaperPagerAdapter();
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onWallpaperShown(position);
            }
        });
    }

    @Override
    public void initListeners() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        likeView.setOnClickListener(v -> onLikeClick());
        findViewById(R.id.tv_share).setOnClickListener(v -> runAction(1));
        findViewById(R.id.tv_live).setOnClickListener(v -> runAction(3));
        findViewById(R.id.tv_set).setOnClickListener(v -> runAction(4));
        findViewById(R.id.tv_lock).setOnClickListener(v -> runAction(5));
        findViewById(R.id.tv_save).setOnClickListener(v -> runAction(6));
        findViewById(R.id.tv_apply).setOnClickListener(v -> runAction(8));
        findViewById(R.id.tv_edit).setOnClickListener(v -> runAction(9));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    private int currentPosition() {
        return pager.getCurrentItem();
    }

    /**
     * Shows the like state and tags of the wallpaper at position and asks for the next page when
     * it is one of the last two.
     */
    private void onWallpaperShown(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        ContentInfoBean item = items.get(position);
        presenter.onItemStat(position, item.getMapid());
        WallpaperHelper.markWallpaper(this, item.getMapid())
                .subscribe((isLiked, throwable) -> {
                    if (isLiked != null && position == currentPosition()) {
                        setLiked(isLiked);
                    }
                });
        bindTags(position, item);
        if (!noMoreData && position >= items.size() - 2) {
            presenter.loadNextPage();
        }
    }

    private void bindTags(int position, ContentInfoBean item) {
        tagContainer.removeAllViews();
        List<TagBean> tags = item.getContentConfigInfo() != null ? item.getContentConfigInfo().getTagList() : null;
        if (tags == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < tags.size(); i++) {
            TextView tagView = (TextView) inflater.inflate(R.layout.item_detail_tag, tagContainer, false);
            tagView.setText(tags.get(i).getName());
            final int tagPosition = i;
            tagView.setOnClickListener(v -> presenter.openTagCategory(position, tagPosition));
            tagContainer.addView(tagView);
        }
    }

    private void setLiked(boolean liked) {
        this.liked = liked;
        likeView.setSelected(liked);
        likeView.setText(liked ? R.string.detail_liked : R.string.detail_like);
    }

    private void onLikeClick() {
        int position = currentPosition();
        if (position < items.size()) {
            presenter.setLikeState(position, !liked);
            setLiked(!liked);
        }
    }

    /**
     * Runs the action on the current wallpaper once it is free, unlocked or the user is VIP.
     */
    private void runAction(int action) {
        int position = currentPosition();
        if (position >= items.size()) {
            return;
        }
        ContentInfoBean item = items.get(position);
        IUnlock unlock = RouterHelper.getService(IUnlock.class);
        if (item.getChargetype() == 0 || (unlock != null && unlock.isUnlocked(item.getMapid()))) {
            presenter.downloadAndApply(position, action);
            return;
        }
        EventReporter.reportWallpaperPay(item.getMapid(), presenter.getCategoryId());
        int mapId = item.getMapid();
        WallpaperHelper.requestAccess(this, mapId)
                .subscribe((ready, throwable) -> {
                    if (ready != null && ready && !isFinishing()) {
                        new UnlockAdPresenter(this, this, mapId, UNLOCK_MODE, AD_SCENE).showAd();
                    } else {
                        showToast(getString(R.string.video_ad_preparing));
                    }
                });
    }

    @Override
    public void onAdCompleted() {
        LogUtil.debug(TAG, "unlock video completed");
    }

    @Override
    public void onAdClosed() {
        LogUtil.debug(TAG, "unlock video closed");
    }

    @Override
    public void showWallpapers(List<ContentInfoBean> list, int position) {
        hideLoading();
        messageView.setVisibility(View.GONE);
        int current = items.isEmpty() ? position : currentPosition();
        if (items != list) {
            items.clear();
            items.addAll(list);
        }
        adapter.notifyDataSetChanged();
        if (current < items.size()) {
            pager.setCurrentItem(current, false);
            onWallpaperShown(current);
        }
    }

    @Override
    public void showNoMoreData() {
        noMoreData = true;
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyView() {
        hideLoading();
        if (items.isEmpty()) {
            messageView.setText(R.string.detail_empty);
            messageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showErrorView(int errCode, String errMsg) {
        hideLoading();
        if (items.isEmpty()) {
            messageView.setText(R.string.detail_load_failed);
            messageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void reportAction(boolean success, String code) {
        int position = currentPosition();
        if (position < items.size()) {
            EventReporter.reportWallpaperUse(items.get(position).getMapid(), presenter.getCategoryId(), code);
        }
    }

    @Override
    public void onDownloaded(int position) {
        if (position < items.size()) {
            EventReporter.reportWallpaperDownload(items.get(position).getMapid(), presenter.getCategoryId());
        }
    }

    private class WallpaperPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ContentInfoBean item = items.get(position);
            ImageLoader.with(container.getContext())
                    .load(WallpaperHelper.getSizedUrl(item.getPreview(), ScreenUtil.getDisplayWidth(container.getContext())))
                    .placeholder(R.mipmap.wallpaper_placehold)
                    .into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
