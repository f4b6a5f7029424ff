/*
 * Shows a module's designers as a horizontal strip inside a card. Each item is one ModuleDataBean,
 * drawn as the first designer's avatar with a title under it. createAdapter returns a
 * DesignerStripAdapter. Its holders are inner classes, so they read the margin and itemSize that
 * the card's constructor derives from the screen height. The factory adds an item decoration that
 * spaces every item after the first by 20 dp.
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

import com.bumptech.glide.Glide;
import com.hd.wallpaper.backgrounds.home.widget.cards.adapter.ModuleAdapter;
import com.hd.wallpaper.backgrounds.util.ScreenUtil;
import com.torvetec.module.common.base.model.bean.DesignerBean;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;
import com.torvetec.module.framework.d.DimenUtils;
import com.torvetec.module.framework.image.ImageLoader;
import com.qb.quwanptu.camera.R;

import java.util.List;

public class DesignerStripCard extends BaseModuleHolder {

    /**
     * Horizontal margin on each side of an avatar. The avatar spans six margins, so each item
     * takes eight margins in width.
     */
    private int margin;
    private int itemSize;

    @Override
    protected ModuleAdapter createAdapter() {
        return newAdapter();
    }

    public DesignerStripCard(View itemView) {
        super(itemView);
        // Worked example: 1920 px height, minus dp2px(80) = 240 at density 3, gives 1680. Dividing
        // by 3.5 gives 480 and by 8 gives 60, so margin = 60 and itemSize = 360.
        margin = (int) ((ScreenUtil.getDisplayHeight(itemView.getContext()) - DimenUtils.dp2px( 80))/ 3.5f / 8f+0.5f);

        itemSize = margin * 6;
        // This tells RecyclerView that adapter changes do not alter its own size.
        recyclerView.setHasFixedSize(true);
    }

    public static class DesignerStripCardFactory extends CardFactory{

        @Override
        public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent) {

            return create(context, parent);
        }

        public DesignerStripCard create(Context context, ViewGroup parent){
            DesignerStripCard h = new DesignerStripCard(LayoutInflater.from(context).inflate(R.layout.layout_common_title_stream, parent, false));
            // Only the first item (layout position 0) has no left offset. Each later one is pushed
            // 20 dp from the item before it, in addition to the avatar margins.
            h.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    final int itemPosition = parent.getChildLayoutPosition(view);
                    if(itemPosition != 0) {
                        outRect.left = DimenUtils.dp2px( 20f);
                    }else{
                        outRect.left = 0;
                    }
                }
            });
            h.setListener(listener);
            return h;
        }

    }

    protected DesignerStripAdapter newAdapter() {
        return new DesignerStripAdapter();
    }

    /**
     * A non-static inner class, so holders created here can read the enclosing card's margin and
     * itemSize.
     */
    public class DesignerStripAdapter extends ModuleAdapter{

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createHolder is the only place holders come from and there is
            // a single view type.
            bindHolder((DesignerHolder)holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public DesignerHolder createHolder(ViewGroup parent, int viewType){
            // Inflating with a null parent drops the root's XML layout params, so RecyclerView
            // supplies default ones.
            return new DesignerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_designer_horizontal, null));
        }

        public void bindHolder(DesignerHolder holder, int position){
            super.onBindViewHolder(holder, position);
            if(holder == null || dataList == null) return;

            holder.bind(dataList.get(position), position);
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        private class DesignerHolder extends CardHolder<ModuleDataBean>{
            public ImageView avatar;
            public TextView title;

            public DesignerHolder(View itemView) {
                super(itemView);
                avatar = itemView.findViewById(R.id.iv_head);
                title = itemView.findViewById(R.id.tv_name);


                //设置item大小
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams)avatar.getLayoutParams();
                // The square avatar is itemSize on each side, with margin added left and right.
                p.width = itemSize;
                p.height = itemSize;
                p.leftMargin = margin;
                p.rightMargin = margin;
                avatar.setLayoutParams(p);

            }

            @Override
            public void bind(ModuleDataBean entity, int position) {
                // Title precedence: the copywriting title, then the designer's name, then the
                // module name.
                String titleStr = entity.getCopywriting()!=null?entity.getCopywriting().getTitle():"";
                List<DesignerBean> designers = null;
                DesignerBean designer = null;
                if((designers = entity.getDesigners()) != null && !designers.isEmpty()){
                       designer = designers.get(0);
                }

                int localPic = entity.getLocalGifId();
                // Visibility is set again on every bind, because a recycled holder may have been
                // hidden by a bind with no designer.
                if(designer != null) {
                    avatar.setVisibility(View.VISIBLE);
                    title.setVisibility(View.VISIBLE);
                    // A local GIF resource replaces the avatar only for the item at position 0 and
                    // only when localGifId is non-zero. Boxing the id as an Integer makes Glide
                    // load it as a resource id.
                    if(localPic != 0 && position == 0){
                        Glide.with(itemView.getContext())
                                .asGif()
                                .load(Integer.valueOf(localPic))
                                .placeholder(R.mipmap.wallpaper_placehold).error(R.mipmap.wallpaper_placehold).centerCrop().into(avatar);
                    }else {
                        ImageLoader.with(itemView.getContext()).asBitmap()
                                .load(designer.getHeadUrl())
                                .placeholder(R.mipmap.wallpaper_placehold)
                                .centerCrop().into(avatar);
                    }

                    titleStr = TextUtils.isEmpty(titleStr) ? designer.getName() : titleStr;
                    titleStr = TextUtils.isEmpty(titleStr) ? entity.getModuleName() : titleStr;
                    title.setText(titleStr);
                }else{
                    // With no designer, the avatar and title are hidden and the item shows
                    // neither.
                    avatar.setVisibility(View.GONE);
                    title.setVisibility(View.GONE);
                }

            }
        }
    }
}
