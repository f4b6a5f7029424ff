/*
 * Shows a horizontally scrolling strip of banner cards, each built from a ContentBean.
 * SlideBannerFactory inflates the card, spaces its items with a decoration, and hands over the
 * factory's decoration and listener. The holder installs SlideBannerAdapter through createAdapter,
 * and the base bindData fills it with the module's items. Each item holder sets copy text, badges
 * and a play icon, then loads the banner image. When the image view has no width yet, the load
 * waits for layout so that a preview URL can be sized to the view. A failed load falls back to the
 * unsized preview URL.
 */
package com.hd.wallpaper.backgrounds.home.widget.cards;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.bd.commerce.util.DrawUtils;
import com.hd.wallpaper.backgrounds.home.widget.cards.adapter.ModuleAdapter;
import com.hd.wallpaper.backgrounds.util.WallpaperHelper;
import com.torvetec.module.common.base.model.bean.ContentBean;
import com.torvetec.module.common.base.model.bean.ContentInfoBean;
import com.torvetec.module.common.router.RouterHelper;
import com.torvetec.module.common.router.vip.IVipService;
import com.torvetec.module.framework.image.ImageLoader;
import com.qb.quwanptu.camera.R;

/**
 * Slide Banner: banner
 */

public class SlideBannerHolder extends BaseModuleHolder {

    /**
     * Called from the base constructor, before this class's constructor body runs.
     */
    @Override
    protected ModuleAdapter createAdapter() {
        return createSlideAdapter();
    }

    public SlideBannerHolder(View itemView) {
        super(itemView);

        // Must follow super, because the base constructor is what assigns recyclerView; fixed size
        // lets the list skip remeasuring itself when adapter contents change.
        recyclerView.setHasFixedSize(true);
    }

    /**
     * Subclasses can override this to supply a different banner adapter.
     */
    protected SlideBannerAdapter createSlideAdapter() {
        return new SlideBannerAdapter();
    }

    public static class SlideBannerFactory extends CardFactory {

        @Override
        public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent) {
            return createHolder(context, parent);
        }

        public SlideBannerHolder createHolder(Context context, ViewGroup parent) {
            SlideBannerHolder holder = new SlideBannerHolder(LayoutInflater.from(context)
                    .inflate(R.layout.layout_slide_banner, parent, false));
            // Gives each item 15dp on the right unless it is last and 15dp on the left unless it
            // is first, so neighbours sit 30dp apart while the ends stay flush; with three items,
            // item 0 gets right 15, item 1 gets left 15 and right 15, and item 2 gets left 15.
            holder.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    if (parent.getChildLayoutPosition(view) != parent.getAdapter().getItemCount() - 1) {
                        outRect.right = DrawUtils.dip2px(15);
                    }

                    if (parent.getChildLayoutPosition(view) != 0) {
                        outRect.left = DrawUtils.dip2px(15);
                    }
                }
            });
            // Adds the factory-level itemDecoration after the spacing one and passes the factory
            // listener, which the base dispatchItemClick reports item clicks to.
            holder.addItemDecoration(itemDecoration);
            holder.setListener(listener);
            return holder;
        }
    }

    /**
     * Non-static, so each adapter is tied to one SlideBannerHolder; its items are set by the base
     * bindData and must be ContentBean objects.
     */
    public class SlideBannerAdapter extends ModuleAdapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((SlideBannerItemHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public SlideBannerItemHolder createItemHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the layout_width and layout_height of the item's root
            // are not applied from the XML and the layout manager supplies default params.
            return new SlideBannerItemHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_slide_banner, null));
        }

        public void bindItemHolder(SlideBannerItemHolder holder, final int position) {
            // Runs the base adapter's binding first, then binds the ContentBean at that position.
            super.onBindViewHolder(holder, position);
            if (holder != null && items != null) {
                holder.bindData((ContentBean) items.get(position), position);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        private class SlideBannerItemHolder extends CardHolder<ContentBean> {
            public TextView subtitleView;
            public TextView titleView;
            public TextView descriptionView;
            public ImageView wallpaperView;
            public ImageView newBadgeView;
            public ImageView vipBadgeView;
            public ImageView playIconView;

            public SlideBannerItemHolder(View itemView) {
                super(itemView);
                subtitleView = itemView.findViewById(R.id.tv_sub_title);
                titleView = itemView.findViewById(R.id.tv_title);
                descriptionView = itemView.findViewById(R.id.tv_describe);
                wallpaperView = itemView.findViewById(R.id.iv_wallpaper);
                newBadgeView = itemView.findViewById(R.id.iv_new);
                vipBadgeView = itemView.findViewById(R.id.iv_vip);
                playIconView = itemView.findViewById(R.id.iv_play);
            }

            @Override
            public void bindData(ContentBean data, int position) {
                if (data == null) return;
                // Texts default to empty so that a missing copywriting block clears text left over
                // from a recycled view.
                String title = "";
                String subTitle = "";
                String descr = "";
                if (null != data.getCopywriting()) {
                    title = data.getCopywriting().getTitle();
                    subTitle = data.getCopywriting().getSubTitle();
                    descr = data.getCopywriting().getDescription();
                }
                titleView.setText(title);
                subtitleView.setText(subTitle);
                descriptionView.setText(descr);

                String url = "";
                // url stays empty when there is no banner; the image step below then derives one
                // from the preview.
                if (data.getBanner() != null && !TextUtils.isEmpty(data.getBanner())) {
                    url = data.getBanner();
                }
                ContentInfoBean contentInfo = data.getContentInfo();
                if (contentInfo != null) {
                    // The content name fills the title only when copywriting gave none.
                    if (TextUtils.isEmpty(titleView.getText())) {
                        titleView.setText(contentInfo.getName());
                    }

                    // Both badges are hidden first on every bind because the view may be recycled;
                    // only the async callbacks below turn them back on.
                    newBadgeView.setVisibility(View.GONE);
                    // 是否显示New标志
                    if (contentInfo.getNewStatus() == 1) {
                        // queryLocalStatus emits a Boolean, and showNewBadge shows the badge only
                        // for true.
                        WallpaperHelper.queryLocalStatus(contentInfo.getMapid())
                                .subscribe(b -> showNewBadge(b))
                        ;
                    }
                    vipBadgeView.setVisibility(View.GONE);
                    // A non-zero charge type shows the VIP badge only for non-VIP users, and only
                    // when the unlock check reports it is not unlocked or fails.
                    if (contentInfo.getChargetype() != 0) {
                        if (!RouterHelper.getService(IVipService.class).isVip()) {
                            // 显示Vip标志
                            WallpaperHelper.isUnlocked(contentInfo.getMapid())
                                    .subscribe((b, e) -> showVipBadge(b, e))
                            ;
                        }
                    }

                    // When the helper reports disabled, the play icon keeps whatever visibility it
                    // already had.
                    if (WallpaperHelper.isEnabled()) {
                        playIconView.setVisibility((!TextUtils.isEmpty(contentInfo.getVideoUrl())) ?
                                View.VISIBLE : View.GONE);
                    }
                }

                // A width of zero means the view has not been laid out yet, so the load waits for
                // the first layout with a positive width, and the listener removes itself so it
                // loads only once; a banner URL is loaded as is, otherwise the preview is sized to
                // the measured width.
                if (wallpaperView.getWidth() <= 0) {
                    final String bannerUrl = url;
                    wallpaperView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (wallpaperView.getWidth() > 0) {
                                wallpaperView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                String previewUrl = bannerUrl;
                                if (TextUtils.isEmpty(previewUrl) && contentInfo != null) {
                                    previewUrl = WallpaperHelper.getSizedUrl(contentInfo.getPreview(),
                                            wallpaperView.getMeasuredWidth());
                                }
                                // The unsized preview is passed as the fallback that loadWallpaper
                                // tries after the first URL fails.
                                loadWallpaper(contentInfo != null ? contentInfo.getPreview() : null, previewUrl);
                            }
                        }
                    });
                } else {
                    // Already laid out: use the banner URL, or else the preview sized to the
                    // current measured width, and load at once.
                    final String fianlUrl = TextUtils.isEmpty(url) && contentInfo != null ?
                            WallpaperHelper.getSizedUrl(contentInfo.getPreview(), wallpaperView.getMeasuredWidth()) : url;
                    loadWallpaper(contentInfo != null ? contentInfo.getPreview() : null, fianlUrl);
                }
            }

            /**
             * Only true shows the badge; false or null leaves it hidden from the reset in
             * bindData.
             */
            private void showNewBadge(Boolean downloaded) throws Exception {
                if (downloaded != null && downloaded) {
                    newBadgeView.setVisibility(View.VISIBLE);
                }
            }

            private void showVipBadge(Boolean downloaded, Throwable throwable) throws Exception {
                // A null result, as when the check failed, counts as not unlocked, so the badge
                // shows.
                if (downloaded == null || !downloaded) {
                    vipBadgeView.setVisibility(View.VISIBLE);
                }
            }

            /**
             * Loads understandableUrl center-cropped over a placeholder into a custom target;
             * originalUrl is tried only after that load fails, and the placeholder also serves as
             * the error image for the retry.
             */
            private void loadWallpaper(String originalUrl, String understandableUrl) {
                ImageLoader.with(wallpaperView.getContext())
                        .load(understandableUrl)
                        .placeholder(R.mipmap.wallpaper_placehold)
                        .centerCrop()
                        .into(new com.bumptech.glide.request.target.DrawableImageViewTarget(wallpaperView) {
                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                // Glide allows no new load inside its callback, so the fallback is posted
                                wallpaperView.post(() -> ImageLoader.with(wallpaperView.getContext())
                                        .load(originalUrl)
                                        .placeholder(R.mipmap.wallpaper_placehold)
                                        .error(R.mipmap.wallpaper_placehold)
                                        .into(wallpaperView));
                            }

                            @Override
                            public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition transition) {
                                // The loaded drawable is set directly on the view, so no
                                // transition is applied.
                                wallpaperView.setImageDrawable(resource);
                            }

                            @Override
                            protected void setResource(Drawable drawable) {
                                // Still receives the placeholder drawable through the target's own
                                // paths, and puts it on the view.
                                wallpaperView.setImageDrawable(drawable);
                            }
                        });
            }
        }
    }
}
