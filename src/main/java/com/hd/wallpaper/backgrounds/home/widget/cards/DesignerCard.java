/*
 * Renders one module's lead designer as a card with a circular avatar, name, resource and like
 * counts, and up to four wallpaper previews that carry new, VIP and video badges. The constructor
 * sizes the four preview views once from the screen height. bind reads only the first designer in
 * the entity and fills badges and previews from the first four entries of that designer's resource
 * list. Counts come from the module's own count object, and the designer's count fills any that
 * are zero. The nested factory inflates the layout and gives each new card the factory's listener,
 * which the card calls with the bound position on click.
 */
package com.hd.wallpaper.backgrounds.home.widget.cards;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.hd.wallpaper.backgrounds.util.ScreenUtil;
import com.hd.wallpaper.backgrounds.util.WallpaperHelper;
import com.torvetec.module.common.base.model.bean.ContentInfoBean;
import com.torvetec.module.common.base.model.bean.DesignerBean;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;
import com.torvetec.module.framework.d.DimenUtils;
import com.torvetec.module.framework.image.ImageLoader;
import com.qb.quwanptu.camera.R;

import java.util.List;

public class DesignerCard extends CardHolder<ModuleDataBean>{

    private ImageView avatar, wallpaper1, wallpaper2, wallpaper3, wallpaper4;
    private TextView  name, resourceCount, likeCount;
    /**
     * Pixel width of each preview view, fixed in the constructor and also passed to getSizedUrl so
     * the requested image matches the view width.
     */
    private int itemSize;

    public DesignerCard(View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.iv_head);
        wallpaper1 = itemView.findViewById(R.id.iv_wallpager1);
        wallpaper2 = itemView.findViewById(R.id.iv_wallpager2);
        wallpaper3 = itemView.findViewById(R.id.iv_wallpager3);
        wallpaper4 = itemView.findViewById(R.id.iv_wallpager4);
        name = itemView.findViewById(R.id.tv_name);
        resourceCount = itemView.findViewById(R.id.tv_resource_count);
        likeCount = itemView.findViewById(R.id.tv_like_count);

        // Worked example: a 1920 px display at density 3 gives 1920 - 96 = 1824, so itemSize =
        // 1824 / 4 = 456 (integer division) and itemHeight = round(456 / 0.628) = 726.
        int displayHeight = ScreenUtil.getDisplayHeight(itemView.getContext())- DimenUtils.dp2px(32);
        itemSize = (int) (displayHeight/4+0.5f);
        int itemHeight = (int) (itemSize*1.0/0.628+0.5);

        // All four preview views get the same size, which overrides the values in the layout XML.
        ViewGroup.LayoutParams p = wallpaper1.getLayoutParams();
        p.width = itemSize;
        p.height = itemHeight;
        wallpaper1.setLayoutParams(p);

        p = wallpaper2.getLayoutParams();
        p.width = itemSize;
        p.height = itemHeight;
        wallpaper2.setLayoutParams(p);

        p = wallpaper3.getLayoutParams();
        p.width = itemSize;
        p.height = itemHeight;
        wallpaper3.setLayoutParams(p);

        p = wallpaper4.getLayoutParams();
        p.width = itemSize;
        p.height = itemHeight;
        wallpaper4.setLayoutParams(p);
    }

    @Override
    public void bind(ModuleDataBean entity, int position) {
        // A null entity returns before the click listener is set, so a recycled view keeps
        // whatever an earlier bind gave it.
        if(entity == null) return;

        List<DesignerBean> designers = entity.getDesigners();
        if(designers != null && !designers.isEmpty()) {

            // The avatar is fetched as a bitmap with the memory cache skipped. The custom target
            // replaces the default setResource, so the bitmap is shown as a circle instead of as a
            // plain square image.
            ImageLoader.with(itemView.getContext()).asBitmap().skipMemoryCache(true).load(designers.get(0).getHeadUrl())
                    .placeholder(R.mipmap.wallpaper_placehold)
                    .centerCrop().into(new BitmapImageViewTarget(avatar){
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(itemView.getContext().getResources(), resource);
                    drawable.setCircular(true);
                    avatar.setImageDrawable(drawable);
                }
            });

            // Only the first four entries of this list are shown, one per preview slot.
            List<ContentInfoBean> list = designers.get(0).getResourceList();
            if(list != null){
                // Each slot's badges change only when that slot has an entry. Slots past the list
                // size keep the visibility from the layout or from an earlier bind. A badge rule
                // is new when newStatus == 1, VIP when chargetype is non-zero, and video when the
                // video URL is non-empty.
                ContentInfoBean first = list.isEmpty() ? null : list.get(0);
                if(first != null) {
                    itemView.findViewById(R.id.iv_new1).setVisibility(list.get(0).getNewStatus() == 1 ? View.VISIBLE : View.GONE);
                    itemView.findViewById(R.id.iv_vip1).setVisibility(list.get(0).getChargetype() != 0 ? View.VISIBLE : View.GONE);
                    itemView.findViewById(R.id.iv_video1).setVisibility(!TextUtils.isEmpty(list.get(0).getVideoUrl()) ? View.VISIBLE : View.GONE);
                }
                if(list.size() > 1){
                    itemView.findViewById(R.id.iv_new2).setVisibility(list.get(1).getNewStatus() == 1 ? View.VISIBLE : View.GONE);
                    itemView.findViewById(R.id.iv_vip2).setVisibility(list.get(1).getChargetype() != 0 ? View.VISIBLE : View.GONE);
                    itemView.findViewById(R.id.iv_video2).setVisibility(!TextUtils.isEmpty(list.get(1).getVideoUrl()) ? View.VISIBLE : View.GONE);
                }
                if(list.size() > 2){
                    itemView.findViewById(R.id.iv_new3).setVisibility(list.get(2).getNewStatus() == 1 ? View.VISIBLE : View.GONE);
                    itemView.findViewById(R.id.iv_vip3).setVisibility(list.get(2).getChargetype() != 0 ? View.VISIBLE : View.GONE);
                    itemView.findViewById(R.id.iv_video3).setVisibility(!TextUtils.isEmpty(list.get(2).getVideoUrl()) ? View.VISIBLE : View.GONE);
                }
                if(list.size() > 3) {
                    itemView.findViewById(R.id.iv_new4).setVisibility(list.get(3).getNewStatus() == 1 ? View.VISIBLE : View.GONE);
                    itemView.findViewById(R.id.iv_vip4).setVisibility(list.get(3).getChargetype() != 0 ? View.VISIBLE : View.GONE);
                    itemView.findViewById(R.id.iv_video4).setVisibility(!TextUtils.isEmpty(list.get(3).getVideoUrl()) ? View.VISIBLE : View.GONE);
                }

                // Each preview requests a URL sized to itemSize, uses the placeholder as the error
                // image as well, and skips the memory cache.
                if(list.size() > 0) {
                    ImageLoader.with(itemView.getContext()).load(WallpaperHelper.getSizedUrl(list.get(0).getPreview(), itemSize)).placeholder(R.mipmap.wallpaper_placehold)
                            .error(R.mipmap.wallpaper_placehold)
                            .skipMemoryCache(true)
                            .into(wallpaper1);
                }
                if(list.size() > 1) {
                    ImageLoader.with(itemView.getContext()).load(WallpaperHelper.getSizedUrl(list.get(1).getPreview(), itemSize)).placeholder(R.mipmap.wallpaper_placehold)
                            .error(R.mipmap.wallpaper_placehold)
                            .skipMemoryCache(true)
                            .into(wallpaper2);
                }
                if(list.size() > 2) {
                    ImageLoader.with(itemView.getContext()).load(WallpaperHelper.getSizedUrl(list.get(2).getPreview(), itemSize)).placeholder(R.mipmap.wallpaper_placehold)
                            .error(R.mipmap.wallpaper_placehold)
                            .skipMemoryCache(true)
                            .into(wallpaper3);
                }
                if(list.size() > 3) {
                    ImageLoader.with(itemView.getContext()).load(WallpaperHelper.getSizedUrl(list.get(3).getPreview(), itemSize)).placeholder(R.mipmap.wallpaper_placehold)
                            .error(R.mipmap.wallpaper_placehold)
                            .skipMemoryCache(true)
                            .into(wallpaper4);
                }
            }

            name.setText(designers.get(0).getName());

            // Zero is treated as "not set": if the module's count gives resources 12 and likes 0,
            // and the designer's count gives likes 30, the card shows 12 and 30. A real zero from
            // the module therefore falls back to the designer's value.
            int rCount = 0;
            int lCount = 0;
            if(entity.getCount() != null){
                lCount = entity.getCount().getLikeCount();
                rCount = entity.getCount().getResourceCount();
            }

            if(designers.get(0).getCount() != null){
                if(rCount == 0) rCount = designers.get(0).getCount().getResourceCount();
                if(lCount == 0) lCount = designers.get(0).getCount().getLikeCount();
            }

            // Concatenating with "" passes a String, because TextView.setText(int) would treat the
            // number as a resource id.
            resourceCount.setText(""+rCount);
            likeCount.setText(""+lCount);
        }

        // The listener is replaced on every bind that gets past the null check, so it captures
        // this bind's position.
        itemView.setOnClickListener(v -> DesignerCard.this.onItemClick(position, v));
    }

    /**
     * Does nothing when no listener was set on this card.
     */
    private void onItemClick(int pos, View v) {
        if(listener != null){
            listener.onItemClick(pos);
        }
    }

    public static class DesignerCardFactory extends CardFactory{

        @Override
        public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent) {
            return create(context, parent);
        }

        public DesignerCard create(Context context, ViewGroup parent){
            // The parent is passed with attachToRoot false, so the root's layout params from XML
            // are kept and RecyclerView attaches the view itself.
            DesignerCard h = new DesignerCard(LayoutInflater.from(context).inflate(R.layout.layout_completitive_disigner, parent, false));
            h.setListener(listener);
            return h;
        }
    }
}
