package com.torvetec.module.figureedit.ui.edit;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.torvetec.module.common.base.activity.CommonActivity;
import com.torvetec.module.common.base.activity.INavigationBar;
import com.torvetec.module.common.base.toolbar.ToolbarHolder;
import com.torvetec.module.common.download.DownloadItem;
import com.torvetec.module.figureedit.R;
import com.torvetec.module.figureedit.bean.FigureItem;
import com.torvetec.module.figureedit.bean.MouldBean;
import com.torvetec.module.figureedit.repository.MouldDownloadManager;
import com.torvetec.module.figureedit.ui.main.FigureFragment;
import com.torvetec.module.framework.image.ImageLoader;
import com.torvetec.module.photopick.album.AlbumActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Figure edit screen: the portrait cut out of a picked photo over the chosen mould. Locked moulds
 * go through the unlock dialog; the picture is exported to the save screen.
 */
public class EditActivity extends CommonActivity<FigureEditPresenter> implements FigureEditView {

    public static final String EXTRA_MOULD = "mould";
    private static final int REQUEST_PICK_PHOTO = 100;
    /**
     * Passed as exportImage's sourceType, which is also SaveActivity's request code.
     */
    private static final int SOURCE_EDIT = 1;

    private final List<FigureItem> moulds = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private PortraitCutPresenter cutPresenter;
    private FigureItem startItem;
    private MouldBean currentMould;
    private Bitmap portrait;

    private View canvasView;
    private ImageView mouldView;
    private ImageView portraitView;
    private RecyclerView mouldList;

    private final DownloadItem.DownloadCallback mouldCallback = new DownloadItem.DownloadCallback() {
        @Override
        public void onProgress(long taskId, long downloaded, long total) {
        }

        @Override
        public void onComplete(long taskId) {
            // the download manager unzips and reports on a background thread
            runOnUiThread(() -> showMould());
        }

        @Override
        public void onFail(long taskId, int errorCode, String errorMessage) {
            runOnUiThread(() -> Toast.makeText(EditActivity.this, getString(R.string.network_error),
                    Toast.LENGTH_SHORT).show());
        }
    };

    public static void start(Activity activity, MouldBean mould) {
        Intent intent = new Intent(activity, EditActivity.class);
        intent.putExtra(EXTRA_MOULD, mould);
        activity.startActivity(intent);
    }

    @Override
    public FigureEditPresenter createPresenter() {
        return new FigureEditPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.figure_edit_activity;
    }

    @Override
    public INavigationBar.NavigationBarStyle getNavigationBarStyle() {
        return INavigationBar.NavigationBarStyle.NORMAL;
    }

    @Override
    public void initToolbar(ToolbarHolder holder) {
        holder.setTitle(getString(R.string.figure_module));
    }

    @Override
    public void initData(Bundle extras) {
        MouldBean mould = (MouldBean) getIntent().getSerializableExtra(EXTRA_MOULD);
        if (mould != null) {
            startItem = new FigureItem(mould);
        }
    }

    @Override
    public void initViews() {
        canvasView = findViewById(R.id.figure_edit_canvas);
        mouldView = findViewById(R.id.figure_edit_mould);
        portraitView = findViewById(R.id.figure_edit_portrait);
        mouldList = findViewById(R.id.figure_edit_rv_moulds);
        mouldList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mouldList.setAdapter(new FigureFragment.MouldAdapter(moulds) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                holder.itemView.setSelected(currentMould != null && currentMould.id == moulds.get(position).getId());
            }

            @Override
            protected void onMouldClick(FigureItem item) {
                EditActivity.this.onMouldClick(item);
            }
        });
    }

    @Override
    public void initListeners() {
        findViewById(R.id.figure_edit_pick).setOnClickListener(v -> pickPhoto());
        findViewById(R.id.figure_edit_export).setOnClickListener(v -> export());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cutPresenter = new PortraitCutPresenter(this);
        if (startItem != null) {
            presenter.selectFigure(startItem);
            onMouldClick(startItem);
        } else {
            presenter.loadFigures();
        }
        if (savedInstanceState == null) {
            pickPhoto();
        }
    }

    private void pickPhoto() {
        Intent intent = new Intent(this, AlbumActivity.class);
        intent.putExtra("photopick_title", getString(R.string.figure_module));
        intent.putExtra("photopick_crop_enable", false);
        intent.putExtra("photopick_scan_enable", false);
        startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_PHOTO && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getParcelableExtra("uri_image");
            if (uri != null) {
                cutPresenter.cutPortrait(uri);
            }
        }
    }

    @Override
    public void showCutResult(Bitmap bitmap) {
        if (bitmap == null) {
            Toast.makeText(this, getString(R.string.figure_cut_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        portrait = bitmap;
        portraitView.setImageBitmap(bitmap);
    }

    /**
     * The mould list, current figure first.
     */
    public void showMouldList(List<FigureItem> items) {
        moulds.clear();
        moulds.addAll(items);
        mouldList.getAdapter().notifyDataSetChanged();
    }

    private void onMouldClick(FigureItem item) {
        if (item.isLocked()) {
            presenter.showUnlockDialog(item);
        } else {
            onItemSelected(item.getId());
        }
    }

    /**
     * Called for a free mould, or by the presenter once a mould is unlocked (or for VIP users).
     */
    public void onItemSelected(int id) {
        FigureItem item = findItem(id);
        if (item == null) {
            return;
        }
        item.unlock();
        currentMould = item.getMould();
        mouldList.getAdapter().notifyDataSetChanged();
        if (presenter.isFigureSaved(currentMould.downloadUrl)) {
            showMould();
        } else {
            presenter.downloadFigure(currentMould.downloadUrl, mouldCallback);
        }
    }

    private FigureItem findItem(int id) {
        for (FigureItem item : moulds) {
            if (item.getId() == id) {
                return item;
            }
        }
        if (startItem != null && startItem.getId() == id) {
            return startItem;
        }
        return null;
    }

    /**
     * Shows the downloaded mould: the gif itself, or the first picture of the unzipped folder.
     */
    private void showMould() {
        if (currentMould == null) {
            return;
        }
        String url = currentMould.downloadUrl;
        File file = new File(MouldDownloadManager.getZipPath(url));
        File[] unzipped = new File(MouldDownloadManager.getUnzipPath(url)).listFiles((dir, name) -> name.endsWith(".png"));
        if (unzipped != null && unzipped.length > 0) {
            Arrays.sort(unzipped);
            file = unzipped[0];
        }
        ImageLoader.with(this).load(file).into(mouldView);
    }

    private void export() {
        if (portrait == null) {
            Toast.makeText(this, getString(R.string.figure_cut_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, canvasView.getWidth()), Math.max(1, canvasView.getHeight()),
                Bitmap.Config.ARGB_8888);
        canvasView.draw(new Canvas(bitmap));
        disposables.add(presenter.saveBitmapToCache(bitmap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uri -> presenter.exportImage(uri, SOURCE_EDIT),
                        e -> Toast.makeText(this, getString(R.string.save_failed), Toast.LENGTH_SHORT).show()));
    }

    @Override
    public void onBackPressed() {
        presenter.showRewardAd();
    }

    public void finishWithCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
        MouldDownloadManager.getInstance(this).removeCallback(mouldCallback);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }
}
