/*
 * Shows a titled two-column staggered grid of module tiles. TitleStreamFactory inflates the card
 * and replaces the base horizontal manager with a vertical two-span staggered grid. It also adds
 * spacing and passes on the factory's decoration and listener. The base bindData then fills
 * TitleStreamAdapter with ModuleDataBean items. Each WaterfallItemHolder picks a tile height and
 * chooses an image source from the module's data. It loads that image once the view is laid out,
 * and labels the tile with the copywriting title or the module name.
 */
package com.hd.wallpaper.backgrounds.home.widget.cards;

import android.content.Context;
import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.hd.wallpaper.backgrounds.util.ScreenUtil;
import com.hd.wallpaper.backgrounds.home.widget.cards.adapter.ModuleAdapter;
import com.hd.wallpaper.backgrounds.util.WallpaperHelper;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;
import com.torvetec.module.common.widget.RoundImageView;
import com.torvetec.module.framework.d.DimenUtils;
import com.torvetec.module.framework.image.ImageLoader;
import com.qb.quwanptu.camera.R;

/**
 * Title Stream Holder: 有title的瀑布流
 */

public class TitleStreamHolder extends BaseModuleHolder {


    @Override
    protected ModuleAdapter createAdapter() {
        // Runs from the base constructor, before this class's constructor body.
        return createStreamAdapter();
    }

    public TitleStreamHolder(View itemView) {
        super(itemView);
    }

    protected TitleStreamAdapter createStreamAdapter() {
        return new TitleStreamAdapter();
    }

    public static class TitleStreamFactory extends CardFactory {

        @Override
        public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent) {
            return createHolder(context, parent);
        }

        public TitleStreamHolder createHolder(Context context, ViewGroup parent) {
            TitleStreamHolder holder = new TitleStreamHolder(LayoutInflater.from(context)
                    .inflate(R.layout.layout_common_title_stream, parent, false));
            // Replaces the horizontal linear manager that the base constructor installed.
            holder.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            holder.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Positions 0 and 1 form the first row and get no top gap, while every later
                    // item gets 10dp above it; position 1 gives 1/2 = 0, and position 2 gives 1.
                    if (parent.getChildLayoutPosition(view) / 2 != 0) {
                        outRect.top = DimenUtils.dp2px(10.0F);
                    } else {
                        outRect.top = 0;
                    }

                    // Values of (position + 1) % 4 that are 1 or 0 get 5dp on the right and the
                    // rest get 5dp on the left, so positions 0 to 7 go right, left, left, right,
                    // right, left, left, right.
                    if ((parent.getChildLayoutPosition(view) + 1) % 4 == 1 || (parent.getChildLayoutPosition(view) + 1) % 4 == 0) {
                        outRect.right = DimenUtils.dp2px(5.0F);
                        outRect.left = 0;
                    } else {
                        outRect.left = DimenUtils.dp2px(5.0F);
                        outRect.right = 0;
                    }
                }
            });
            holder.addItemDecoration(itemDecoration);

            holder.setListener(listener);
            return holder;
        }
    }

    /**
     * Non-static; items must be ModuleDataBean objects, and getItemCount treats a null list as
     * empty.
     */
    public class TitleStreamAdapter extends ModuleAdapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((WaterfallItemHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public WaterfallItemHolder createItemHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the root's XML layout params are not applied.
            return new WaterfallItemHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_waterfall, null));
        }

        public void bindItemHolder(WaterfallItemHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // No null check on items: while items is null, getItemCount reports 0 and the list
            // requests no bind.
            holder.bindData((ModuleDataBean) items.get(position), position);
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        public class WaterfallItemHolder extends CardHolder<ModuleDataBean> {

            private RoundImageView imageView;
            private TextView nameView;
            /**
             * Fixed pixel heights for the two tile shapes, computed once per holder and unchanged
             * by rebinding.
             */
            private int tallHeight;
            private int shortHeight;

            public WaterfallItemHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.iv_wallpaper);
                nameView = itemView.findViewById(R.id.tv_name);

                // Column width uses display width minus 30dp, halved and rounded; for example,
                // (1080 − 90) / 2 + 0.5 = 495.5 px at 3x density.
                float width = (ScreenUtil.getDisplayWidth(itemView.getContext()) - DimenUtils.dp2px(30.0F)) / 2 + 0.5f;
                // Tall cards are width / 1.05 and short cards width / 1.5577; with width 495.5
                // these give about 472 and 318 px.
                tallHeight = (int) (width / 1.05F + 0.5f);
                shortHeight = (int) (width / 1.5577F + 0.5f);
            }

            @Override
            public void bindData(ModuleDataBean data, int position) {
                String url = "";
                String title = "";

                if (data == null) return;

                // A nonzero local GIF id takes precedence: the tile is always tall, the GIF
                // resource is loaded directly and the id is stored as a view tag, and url stays
                // empty so the URL load below is skipped.
                if (data.getLocalGifId() != 0) {
                    imageView.setGif(true);
                    imageView.setTag(R.id.id_click_guild, data.getLocalGifId());

                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
                    params.height = tallHeight;
                    imageView.setLayoutParams(params);

                    ImageLoader.with(itemView.getContext())
                            .load(data.getLocalGifId())
                            .placeholder(R.mipmap.wallpaper_placehold)
                            .error(R.mipmap.wallpaper_placehold)
                            .centerCrop()
                            .into(imageView);

                } else {
                    imageView.setGif(false);

                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
                    // Even adapter positions get tall tiles and odd ones short tiles, so positions
                    // 0, 1 and 2 give tall, short, tall.
                    if (getAdapterPosition() % 2 == 0) {         //根据position获取位置
                        params.height = tallHeight;
                    } else {
                        params.height = shortHeight;
                    }
                    imageView.setLayoutParams(params); //使设置好的布局参数应用到控件

                    // Type 1 tries the module's banner background, then the first child's banner,
                    // then that child's first content preview. Type 2 tries the first content
                    // preview, first tag picture, banner background, then first designer banner.
                    // Any other type leaves url empty. Preview sizes use the current width, which
                    // is 0 before the first layout.
                    if (data.getDataType() == 1) {
                        if (data.getBannerInfo() != null) {
                            url = data.getBannerInfo().getBackImage();
                        } else if (!data.getChildmodules().isEmpty()) {
                            if (data.getChildmodules().get(0).getBannerInfo() != null) {
                                url = data.getChildmodules().get(0).getBannerInfo().getBackImage();
                            } else if (!data.getChildmodules().get(0).getContents().isEmpty() && data.getChildmodules().get(0).getContents().get(0).getContentInfo() != null) {
                                url = WallpaperHelper.getSizedUrl(data.getChildmodules().get(0).getContents().get(0).getContentInfo().getPreview(),
                                        imageView.getWidth());
                            }
                        }
                    } else if (data.getDataType() == 2) {
                        if (data.getContents() != null && !data.getContents().isEmpty() && data.getContents().get(0).getContentInfo() != null) {
                            url = WallpaperHelper.getSizedUrl(data.getContents().get(0).getContentInfo().getPreview(), imageView.getWidth());
                        } else if (data.getTags() != null && !data.getTags().isEmpty()) {
                            url = data.getTags().get(0).getPic();
                        } else if (data.getBannerInfo() != null) {
                            url = data.getBannerInfo().getBackImage();
                        } else if (data.getDesigners() != null && !data.getDesigners().isEmpty()) {
                            url = data.getDesigners().get(0).getBanner();
                        }
                    }
                }

                // A non-empty url is loaded on a global layout pass, and the listener unregisters
                // only once the view has a width, so it loads on each pass until then.
                if (!TextUtils.isEmpty(url)) {
                    final String previewUrl = url;

                    imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (imageView.getWidth() > 0) {
                                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }

                            ImageLoader.with(itemView.getContext())
                                    .load(previewUrl)
                                    .placeholder(R.mipmap.wallpaper_placehold)
                                    .error(R.mipmap.wallpaper_placehold)
                                    .centerCrop()
                                    .into(imageView);
                        }
                    });
                } else {
                    // With no url and no GIF, the placeholder is set directly; a GIF tile keeps
                    // the image it already loaded.
                    if (data.getLocalGifId() == 0) {
                        imageView.setImageResource(R.mipmap.wallpaper_placehold);
                    }
                }

                if (data.getCopywriting() != null) {
                    title = data.getCopywriting().getTitle();
                }
                // Falls back to the module name when copywriting is missing or its title is empty.
                title = TextUtils.isEmpty(title) ? data.getModuleName() : title;
                nameView.setText(title);
            }
        }
    }
}
