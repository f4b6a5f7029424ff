package com.torvetec.module.figureedit.ui.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvetec.module.common.base.activity.CommonActivity;
import com.torvetec.module.common.base.activity.INavigationBar;
import com.torvetec.module.common.base.toolbar.ToolbarHolder;
import com.torvetec.module.common.router.RouterHelper;
import com.torvetec.module.figureedit.R;
import com.torvetec.module.figureedit.bean.MouldBean;
import com.torvetec.module.framework.base.presenter.BasePresenter;
import com.torvetec.module.framework.image.ImageLoader;

/**
 * Preview of one mould; "make" opens the edit screen with it.
 */
public class DetailActivity extends CommonActivity<BasePresenter> {

    public static final String EXTRA_MOULD = "mould";
    public static final String EXTRA_DST_VERTICAL = "dst_vertical";
    public static final String EXTRA_DST_ROTATION = "dst_rotation";

    private MouldBean mould;
    private boolean dstVertical;
    private int dstRotationDegree;

    public static void start(Activity activity, MouldBean mould, boolean dstVertical, int dstRotationDegree) {
        Intent intent = new Intent(activity, DetailActivity.class);
        intent.putExtra(EXTRA_MOULD, mould);
        intent.putExtra(EXTRA_DST_VERTICAL, dstVertical);
        intent.putExtra(EXTRA_DST_ROTATION, dstRotationDegree);
        activity.startActivity(intent);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.figure_detail_activity;
    }

    @Override
    public INavigationBar.NavigationBarStyle getNavigationBarStyle() {
        return INavigationBar.NavigationBarStyle.NORMAL;
    }

    @Override
    public void initData(Bundle extras) {
        mould = (MouldBean) getIntent().getSerializableExtra(EXTRA_MOULD);
        dstVertical = getIntent().getBooleanExtra(EXTRA_DST_VERTICAL, true);
        dstRotationDegree = getIntent().getIntExtra(EXTRA_DST_ROTATION, 0);
    }

    @Override
    public void initToolbar(ToolbarHolder holder) {
        holder.setTitle(getString(R.string.figure_module));
    }

    @Override
    public void initViews() {
        if (mould == null) {
            finish();
            return;
        }
        ImageView preview = findViewById(R.id.figure_detail_preview);
        // the preview keeps the orientation the list asked for
        preview.setRotation(dstRotationDegree);
        preview.setScaleType(dstVertical ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        ImageLoader.with(this).load(mould.preview).into(preview);
        ((TextView) findViewById(R.id.figure_detail_name)).setText(mould.name);
    }

    @Override
    public void initListeners() {
        if (mould != null) {
            // the edit screen, through its route
            findViewById(R.id.figure_detail_make).setOnClickListener(v ->
                    RouterHelper.buildPostcard("/figureedit", "/figureEditActivity")
                            .withSerializable(EXTRA_MOULD, mould)
                            .navigation(this));
        }
    }
}
