package com.torvetec.module.photopick.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.torvetec.module.common.base.activity.CommonActivity;
import com.torvetec.module.framework.base.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the picker screens (album, camera, crop, scan). The screens of one pick are kept in
 * order; delivering a photo closes all of them and hands it, as RESULT_OK with extra "uri_image",
 * to whoever opened the first one.
 */
public abstract class PhotoPickBaseActivity extends CommonActivity<BasePresenter> {

    public static final String EXTRA_URI_IMAGE = "uri_image";

    /**
     * Picker screens still open, oldest first.
     */
    private static final List<PhotoPickBaseActivity> sOpenScreens = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sOpenScreens.add(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sOpenScreens.remove(this);
    }

    /**
     * Sets the result on every open picker screen, so the first one passes it back to its
     * caller, and closes them all.
     */
    public void deliverResult(Uri uri) {
        Intent data = new Intent();
        data.putExtra(EXTRA_URI_IMAGE, uri);
        for (PhotoPickBaseActivity screen : new ArrayList<>(sOpenScreens)) {
            screen.setResult(RESULT_OK, data);
            screen.finish();
        }
    }
}
