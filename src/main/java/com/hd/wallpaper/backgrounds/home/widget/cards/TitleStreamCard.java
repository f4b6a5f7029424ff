/*
 * Shows a horizontal strip of category tiles, each drawn from one ModuleDataBean as a cover image
 * and a title prefixed with "#". createAdapter returns a CategoryAdapter, whose holders size the
 * cover and its shade from the screen height. The factory spaces every tile after the first by a
 * gap built from the same height, and a cover's width is nine of those gaps.
 */
package com.hd.wallpaper.backgrounds.home.widget.cards;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.wallpaper.backgrounds.home.widget.cards.adapter.ModuleAdapter;
import com.hd.wallpaper.backgrounds.util.ScreenUtil;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;
import com.torvetec.module.framework.d.DimenUtils;
import com.torvetec.module.framework.image.ImageLoader;
import com.qb.quwanptu.camera.R;

public class TitleStreamCard extends BaseModuleHolder {

    @Override
    protected ModuleAdapter createAdapter() {
        return newAdapter();
    }

    public TitleStreamCard(View itemView) {
        super(itemView);
        recyclerView.setHasFixedSize(true);
    }

    public static class TitleStreamCardFactory extends CardFactory{

        @Override
        public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent) {

            return create(context, parent);
        }

        public TitleStreamCard create(Context context, ViewGroup parent){
            // Worked example: 1920 px height, minus 60 px at density 3, gives 1860. Then 1860 /
            // 34.5 = 53.9, which rounds to a spacing of 54.
            int contentHeight =ScreenUtil.getDisplayHeight(parent.getContext()) - DimenUtils.dp2px(20f);
            final int spacing = (int) (contentHeight / 34.5 + 0.5);
            TitleStreamCard h = new TitleStreamCard(LayoutInflater.from(context).inflate(R.layout.layout_common_title_stream, parent, false));
            h.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    final int itemPosition = parent.getChildLayoutPosition(view);
                    if(itemPosition != 0) {
                        outRect.left = spacing;
                    }else{
                        outRect.left = 0;
                    }
                }
            });
            h.setListener(listener);
            return h;
        }

    }

    protected CategoryAdapter newAdapter() {
        return new CategoryAdapter();
    }

    public class CategoryAdapter extends ModuleAdapter{

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((CategoryHolder)holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public CategoryHolder createHolder(ViewGroup parent, int viewType){
            // The null parent drops the root's XML layout params, so RecyclerView supplies default
            // ones.
            return new CategoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_btn_category, null));
        }

        public void bindHolder(CategoryHolder holder, int position){
            super.onBindViewHolder(holder, position);
            if(holder == null || dataList == null) return;

            holder.bind(dataList.get(position), position);
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        private class CategoryHolder extends CardHolder<ModuleDataBean>{
            public ImageView cover;
            public TextView title;

            public CategoryHolder(View itemView) {
                super(itemView);
                cover = itemView.findViewById(R.id.iv_cover);
                title = itemView.findViewById(R.id.tv_name);

                // This recomputes the factory's spacing unit so that tile width stays nine times
                // the gap.
                int realHeight = ScreenUtil.getDisplayHeight(itemView.getContext()) - DimenUtils.dp2px(20f);
                // The cast applies before the multiply, so the rounded unit is scaled. With a unit
                // of 54, target = 486, the cover is round(486 / 1.426) = 341 px tall, and the
                // shade is round(486 / 3.346) = 145 px tall.
                int target = (int) (realHeight / 34.5 + 0.5) * 9;
                ViewGroup.LayoutParams p = cover.getLayoutParams();
                p.width = target;
                p.height = (int)(p.width/1.426f+0.5f);
                cover.setLayoutParams(p);

                p = itemView.findViewById(R.id.shade).getLayoutParams();
                p.width = target;
                p.height = (int)(p.width/3.346+0.5);
                itemView.findViewById(R.id.shade).setLayoutParams(p);

            }

            @Override
            public void bind(ModuleDataBean entity, int pos) {
                // A null entity leaves the previous tile's cover and title in place.
                if(entity == null) return;

                String titleStr = entity.getCopywriting() != null?entity.getCopywriting().getTitle(): "";
                titleStr = TextUtils.isEmpty(titleStr)?entity.getModuleName():titleStr;
                // Cover fallback order: the banner image, then the first tag's picture, then the
                // first content item's preview when it has content info.
                String cover = entity.getBannerInfo() != null?entity.getBannerInfo().getBanner():"";
                if(TextUtils.isEmpty(cover) && entity.getTags() != null && !entity.getTags().isEmpty()){
                    cover = entity.getTags().get(0).getPic();
                }
                if(TextUtils.isEmpty(cover) && entity.getContents() != null && !entity.getContents().isEmpty()){
                    if(entity.getContents().get(0).getContentInfo() != null){
                        cover = entity.getContents().get(0).getContentInfo().getPreview();
                    }
                }
                ImageLoader.with(itemView.getContext()).load(cover)
                        .placeholder(R.mipmap.wallpaper_placehold)
                        .centerCrop().into(this.cover);

                // Adds "#" only when the title contains none anywhere, so "a#b" is left
                // unprefixed.
                if(!titleStr.contains("#")) titleStr = "#"+titleStr;

                title.setText(titleStr);

            }
        }
    }
}
