/*
 * Full-screen screen shown after a save that displays an interstitial ad and closes on its OK
 * button. start passes a type extra that initData reads into saveType, and initViews then picks
 * the texts and the ad id from it. On destroy it releases FilterSaveSuccessManager, which
 * initViews enabled, and broadcasts "SHOW_DIALOG".
 */
package com.torvetec.module.photoedit.filter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calnenor.ad.bean.BaseAdBean;
import com.calnenor.ad.commerce.CommonInterstitialManager;
import com.calnenor.ad.commerce.ab.AdConfig;
import com.torvetec.module.common.ad.AdListener;
import com.torvetec.module.common.base.activity.CommonActivity;
import com.torvetec.module.common.base.activity.INavigationBar;
import com.torvetec.module.common.base.toolbar.ToolbarHolder;
import com.torvetec.module.framework.base.presenter.BasePresenter;
import com.torvetec.module.photoedit.R;
import com.torvetec.module.photoedit.filter.ad.FilterSaveSuccessManager;

public class FilterSavedAdActivity extends CommonActivity implements AdListener {
    private TextView okButton;
    private FrameLayout adContainer;
    private BaseAdBean adBean;
    /**
     * 2 is the value kept when no intent or extra is present; only 1 changes the texts.
     */
    private int saveType = 2;

    public static void start(Context context, int type) {
        if (context != null) {
            Intent intent = new Intent(context, FilterSavedAdActivity.class);
            intent.putExtra("type", type);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the manager setup made in initViews through getInstance(this).
        FilterSaveSuccessManager.getInstance(null).release();
        if (adBean != null) {
            adContainer.removeAllViews();
            adBean = null;
        }
        // Sent each time this activity is destroyed, including when the OK button closes it.
        sendBroadcast(new Intent("SHOW_DIALOG"));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            saveType = getIntent().getIntExtra("type", 2);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_filter_saved_ad_new;
    }

    @Override
    public INavigationBar.NavigationBarStyle getNavigationBarStyle() {
        return null;
    }

    @Override
    public void initToolbar(ToolbarHolder toolbarHolder) {

    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initViews() {
        okButton = findViewById(R.id.tv_ok);
        adContainer = findViewById(R.id.fl_ad_container);
        FilterSaveSuccessManager.getInstance(this).setEnabled(true);
        // Type 1 replaces the title and content texts and shows the ad for the feed id; every
        // other type keeps the layout texts and uses the draw id.
        if (saveType == 1) {
            TextView tv_title = findViewById(R.id.tv_title);
            tv_title.setText(getString(R.string.save_successed));
            TextView tv_content = findViewById(R.id.tv_content);
            tv_content.setText(getString(R.string.filter_saved_content));
            CommonInterstitialManager.getInstance().showAd(this, AdConfig.getInstance().getFeedId());
        } else {
            CommonInterstitialManager.getInstance().showAd(this, AdConfig.getInstance().getDrawId());
        }
    }

    @Override
    public void initListeners() {
        // OK only finishes the activity, which leads to the cleanup and broadcast in onDestroy.
        okButton.setOnClickListener(this::onOkClicked);
    }

    private void onOkClicked(View view) {
        finish();
    }

    @Override
    public void onAdLoaded(BaseAdBean adBean) {

    }

    @Override
    public void onAdClicked(Object object) {

    }

    @Override
    public void onAdClosed(Object object) {

    }
}
