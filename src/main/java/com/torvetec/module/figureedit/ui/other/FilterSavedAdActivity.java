/*
 * Full-screen page opened through start with a "type" extra. On TYPE_SAVE it replaces the title
 * and body with the saved-filter strings. In initViews it enables the shared
 * FilterSavedAdController with itself as listener. For non-VIP users it then asks the interstitial
 * manager to show an ad, using the feed id for saves and the draw id otherwise. The OK button only
 * finishes the page. onDestroy releases the controller, clears any held ad views and broadcasts
 * SHOW_DIALOG. The ad callbacks do nothing.
 */
package com.torvetec.module.figureedit.ui.other;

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
import com.torvetec.module.common.router.RouterHelper;
import com.torvetec.module.common.router.vip.IVipService;
import com.torvetec.module.figureedit.R;
import com.torvetec.module.framework.base.presenter.BasePresenter;

/**
 * 滤镜图保存成功的广告提示页面
 */
public class FilterSavedAdActivity extends CommonActivity implements AdListener {

    /**常量：保存*/
    public static final int TYPE_SAVE = 1;
    /**其它操作*/
    public static final int TYPE_OTHER = 2;

    private TextView okButton;
    private FrameLayout adContainer;
    private BaseAdBean adBean;
    /**
     * Stays TYPE_OTHER when there is no intent or the extra is absent, because getIntExtra falls
     * back to it.
     */
    private int type = TYPE_OTHER;
    /**
     * Looked up in the constructor, before any lifecycle method, so it is ready when initViews
     * checks isVip.
     */
    private IVipService vipService;

    public FilterSavedAdActivity(){
        super();
        vipService = RouterHelper.getService(IVipService.class);
    }
    /**
     * Does nothing for a null context. The type travels under the "type" key that initData reads
     * back.
     */
    public static void start(Context context, int type){
        if(context != null){
            Intent intent = new Intent(context, FilterSavedAdActivity.class);
            intent.putExtra("type", type);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null fetches the existing singleton without replacing the listener set in
        // initViews before it is released.
        FilterSavedAdController.getInstance(null).release();
        if(adBean != null){
            adContainer.removeAllViews();
            adBean = null;
        }
        // Sent on every close, whether through the OK button, back navigation or the system ending
        // the activity. SaveActivity broadcasts the same action after a save.
        Intent intent = new Intent("SHOW_DIALOG");
        sendBroadcast(intent);
    }

    @Override
    public void initData(Bundle bundle) {
        if(getIntent() != null){
            // Read in initData so that initViews can pick the strings and the ad id from it.
            type = getIntent().getIntExtra("type", TYPE_OTHER);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_figure_saved_ad;
    }

    @Override
    public void initViews() {
        okButton = findViewById(R.id.tv_ok);
        adContainer = findViewById(R.id.fl_ad_container);

        // Passing this makes the activity the singleton's listener, replacing whichever listener a
        // previous page set.
        FilterSavedAdController.getInstance(this).setEnabled(true);
        if(type == TYPE_SAVE){
            TextView titleTextView = findViewById(R.id.tv_title);
            titleTextView.setText(getString(R.string.save_successed));
            TextView contentTextView = findViewById(R.id.tv_content);
            contentTextView.setText(getString(R.string.filter_saved_content));

            if(!vipService.isVip()){
                CommonInterstitialManager.getInstance().showAd(this, AdConfig.getInstance().getFeedId());
            }
        }else{
            // Non-save types keep the layout's own text and use the draw ad id; VIP users see no
            // interstitial on either path.
            if(!vipService.isVip()){
                CommonInterstitialManager.getInstance().showAd(this, AdConfig.getInstance().getDrawId());
            }
        }
    }

    @Override
    public void initListeners() {
        okButton.setOnClickListener(this::onOkClicked);
    }

    private void onOkClicked(View v) {
        finish();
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
    public void onAdClicked(Object typeData) {

    }

    @Override
    public void onAdClosed(Object typeData) {

    }

    @Override
    public void onAdLoaded(BaseAdBean adBean) {
    }
}
