package com.hd.wallpaper.backgrounds.mylike;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.wallpaper.backgrounds.util.ScreenUtil;
import com.hd.wallpaper.backgrounds.util.WallpaperHelper;
import com.torvetec.module.common.base.activity.CommonActivity;
import com.torvetec.module.common.base.model.bean.WallpaperBean;
import com.torvetec.module.common.base.toolbar.ToolbarHolder;
import com.torvetec.module.framework.image.ImageLoader;
import com.qb.quwanptu.camera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 我喜欢: a grid of the liked wallpapers, newest first, with their download state;
 * "Edit" switches to multi-select for deleting.
 */
public class MyLikeActivity extends CommonActivity<MyLikePresenter> {

    private static final int SPAN_COUNT = 3;

    private RecyclerView likeList;
    private View deleteView;
    private LikeAdapter adapter;

    private final List<WallpaperBean> wallpapers = new ArrayList<>();
    private final List<DownloadStatus> statuses = new ArrayList<>();
    private final List<Integer> selected = new ArrayList<>();
    private boolean editMode;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyLikeActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public MyLikePresenter createPresenter() {
        return new MyLikePresenter(this);
    }

    @Override
    public NavigationBarStyle getNavigationBarStyle() {
        return NavigationBarStyle.NORMAL;
    }

    @Override
    public void initToolbar(ToolbarHolder holder) {
        holder.setTitle(getString(R.string.my_like_title));
        holder.setRightText(getString(R.string.my_like_edit));
        holder.getRightView().setOnClickListener(v -> setEditMode(!editMode));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_like;
    }

    @Override
    public void initViews() {
        likeList = findViewById(R.id.rv_like);
        deleteView = findViewById(R.id.tv_delete);
        likeList.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        likeList.addItemDecoration(new GridSpacingItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.my_like_spacing)));
        adapter = new LikeAdapter();
        likeList.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        deleteView.setOnClickListener(v -> {
            if (!selected.isEmpty()) {
                presenter.deleteItems(new ArrayList<>(selected));
            }
        });
    }

    private void setEditMode(boolean editMode) {
        this.editMode = editMode;
        selected.clear();
        deleteView.setVisibility(editMode ? View.VISIBLE : View.GONE);
        if (toolbarHolder != null) {
            toolbarHolder.setRightText(getString(editMode ? R.string.my_like_done : R.string.my_like_edit));
        }
        adapter.notifyDataSetChanged();
    }

    public void setData(List<WallpaperBean> list, List<DownloadStatus> downloadStatuses) {
        wallpapers.clear();
        wallpapers.addAll(list);
        statuses.clear();
        statuses.addAll(downloadStatuses);
        selected.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes the items at the given positions of the old list, sorted ascending.
     */
    public void removeItems(List<Integer> positions) {
        for (int i = positions.size() - 1; i >= 0; i--) {
            int position = positions.get(i);
            if (position < wallpapers.size()) {
                wallpapers.remove(position);
                statuses.remove(position);
            }
        }
        setEditMode(false);
        if (wallpapers.isEmpty()) {
            showEmptyView();
        }
    }

    public void updateDownloadStatus(int position, DownloadStatus status) {
        if (position < statuses.size()) {
            statuses.set(position, status);
            adapter.notifyItemChanged(position);
        }
    }

    private class LikeAdapter extends RecyclerView.Adapter<LikeHolder> {

        @Override
        public LikeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LikeHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_my_like, parent, false));
        }

        @Override
        public void onBindViewHolder(LikeHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return wallpapers.size();
        }
    }

    private class LikeHolder extends RecyclerView.ViewHolder {

        private final ImageView previewView;
        private final TextView statusView;
        private final CheckBox selectView;

        LikeHolder(View itemView) {
            super(itemView);
            previewView = itemView.findViewById(R.id.iv_preview);
            statusView = itemView.findViewById(R.id.tv_status);
            selectView = itemView.findViewById(R.id.cb_select);
            itemView.setOnClickListener(v -> onItemClick(getAdapterPosition()));
            statusView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position < 0) {
                    return;
                }
                if (!editMode && statuses.get(position) == DownloadStatus.NOT_DOWNLOADED) {
                    presenter.downloadItem(position);
                }
            });
        }

        void bind(int position) {
            WallpaperBean bean = wallpapers.get(position);
            ImageLoader.with(MyLikeActivity.this)
                    .load(WallpaperHelper.getSizedUrl(bean.getPreview(),
                            ScreenUtil.getDisplayWidth(MyLikeActivity.this) / SPAN_COUNT))
                    .placeholder(R.mipmap.wallpaper_placehold)
                    .into(previewView);
            switch (statuses.get(position)) {
                case DOWNLOADED:
                    statusView.setText(R.string.my_like_downloaded);
                    break;
                case DOWNLOADING:
                    statusView.setText(R.string.my_like_downloading);
                    break;
                default:
                    statusView.setText(R.string.my_like_download);
                    break;
            }
            selectView.setVisibility(editMode ? View.VISIBLE : View.GONE);
            selectView.setChecked(selected.contains(position));
        }

        private void onItemClick(int position) {
            if (position < 0) {
                return;
            }
            if (editMode) {
                if (selected.contains(position)) {
                    selected.remove(Integer.valueOf(position));
                } else {
                    selected.add(position);
                }
                adapter.notifyItemChanged(position);
            } else {
                presenter.openDetail(position);
            }
        }
    }
}
