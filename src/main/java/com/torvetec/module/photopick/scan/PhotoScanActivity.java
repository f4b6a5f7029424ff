/*
 * Shows a timed scanning animation over a circular thumbnail of the image passed in the intent,
 * then returns that same image as the result. onStart begins a short ring-scale animation. When it
 * ends, it starts looping rotations and a 2.5-second progress animation that drives the bar and
 * the percent text. When progress ends, all animators are stopped and deliverResult receives the
 * unchanged Uri.
 */
package com.torvetec.module.photopick.scan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvetec.module.common.base.activity.INavigationBar;
import com.torvetec.module.common.base.toolbar.ToolbarHolder;
import com.torvetec.module.common.stats.EventReporter;
import com.torvetec.module.common.util.HandlerUtils;
import com.torvetec.module.framework.base.presenter.BasePresenter;
import com.torvetec.module.framework.image.ImageLoader;
import com.torvetec.module.photopick.R;
import com.torvetec.module.photopick.base.PhotoPickBaseActivity;

public class PhotoScanActivity extends PhotoPickBaseActivity  implements PhotoScanView {

    private CircleScanImageView scanView;
    private ImageView redRoundView;     //背景红色圆环图片
    private ImageView blueRoundView;    //背景蓝色圆环图片
    private ProgressBar progressBar;    //进度条
    private TextView percentText;       //百分比显示

    private Uri imageUri;               //图片Uri

    private ValueAnimator progressAnimator;     //背景圆环缩放动画
    private AnimatorSet rotateAnimatorSet;      //扫描及背景圆环旋转动画
    private ValueAnimator finishAnimator;       //扫描进度动画，结束后返回结果

    @Override
    public BasePresenter createPresenter() {
        return createScanPresenter();
    }

    @Override
    public INavigationBar.NavigationBarStyle getNavigationBarStyle() {
        return INavigationBar.NavigationBarStyle.NORMAL;
    }

    @Override
    public void initToolbar(ToolbarHolder toolbar) {
        toolbar.getTitleView().setTextSize(16.5f);
        toolbar.getTitleView().setTextColor(0xFFFFFFFF);
        toolbar.setTitle(getResources().getString(R.string.flavors_app_name));
        toolbar.setBackIcon(R.drawable.photopick_camera_ic_close);

        toolbar.getBackView().setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        exitPage();
    }

    @Override
    public void initData(Bundle intent) {
        imageUri = getIntent().getParcelableExtra("uri_image");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HandlerUtils.runOnPagerStart(this, PhotoScanActivity::logPageOpen);
    }

    private static void logPageOpen() {
        EventReporter.reportNamedEvent("scanpage_f000");
    }

    @Override
    public int getLayoutId() {
        return R.layout.photopick_scan_activity;
    }

    @Override
    public void initViews() {
        percentText = findViewById(R.id.photopick_scan_percent);
        progressBar = findViewById(R.id.photopick_scan_seekBar);
        progressBar.setProgress(0);

        redRoundView = findViewById(R.id.photopick_scan_red_round_anim);
        // The rings start at 0.75 scale, matching the first value of progressAnimator, so the
        // scale-up begins without a jump.
        redRoundView.setScaleX(0.75f);
        redRoundView.setScaleY(0.75f);

        blueRoundView = findViewById(R.id.photopick_scan_blue_round_anim);
        blueRoundView.setScaleX(0.75f);
        blueRoundView.setScaleY(0.75f);

        scanView = findViewById(R.id.photopick_scan_anim);

        ImageView scanPhoto = findViewById(R.id.photopick_scan_photo);

        // circleCrop shows the image as a circle; this thumbnail is display only, and the result
        // is imageUri itself.
        ImageLoader.with(this)
                .load(imageUri)
                .circleCrop()
                .into(scanPhoto);
    }

    @Override
    public void initListeners() {
        // The animators are built here but first started in onStart; all three fields must exist
        // before cancelAnimators can run.
        progressAnimator = ValueAnimator.ofFloat(0.75f, 1f);
        progressAnimator.setDuration(300);
        progressAnimator.setStartDelay(250);
        progressAnimator.addUpdateListener(this::updateScale);
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Rotations and progress start together only after the rings reach full size, 250
                // ms delay plus 300 ms after start.
                rotateAnimatorSet.start();
                finishAnimator.start();
            }
        });

        ObjectAnimator centerAnimator = ObjectAnimator.ofFloat(scanView, "progress", 0f, 1f);
        centerAnimator.setRepeatCount(ValueAnimator.INFINITE);

        // The red and blue rings spin in opposite directions; the linear interpolator keeps the
        // speed constant across each repeat.
        ObjectAnimator redRoundAnimator = ObjectAnimator.ofFloat(redRoundView, "rotation", 359f, 0f);
        redRoundAnimator.setRepeatCount(ValueAnimator.INFINITE);
        redRoundAnimator.setInterpolator(new LinearInterpolator());

        ObjectAnimator blueRoundAnimator = ObjectAnimator.ofFloat(blueRoundView, "rotation", 0f, 359f);
        blueRoundAnimator.setRepeatCount(ValueAnimator.INFINITE);
        blueRoundAnimator.setInterpolator(new LinearInterpolator());

        rotateAnimatorSet = new AnimatorSet();
        // AnimatorSet.setDuration applies 1500 ms to each child, so each loop of the scan view and
        // rings lasts 1.5 s; all three repeat until cancelled.
        rotateAnimatorSet.setDuration(1500);
        rotateAnimatorSet.playTogether(centerAnimator, redRoundAnimator, blueRoundAnimator);

        finishAnimator = ValueAnimator.ofFloat(0f, 1f);
        finishAnimator.setDuration(2500);
        finishAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        finishAnimator.addUpdateListener(this::updateProgress);
        finishAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Stops the endless rotations before handing back the original imageUri.
                cancelAnimators();

                deliverResult(imageUri);
            }
        });
    }

    private void updateScale(ValueAnimator animator) {
        float value = (float) animator.getAnimatedValue();
        redRoundView.setScaleX(value);
        redRoundView.setScaleY(value);

        blueRoundView.setScaleX(value);
        blueRoundView.setScaleY(value);
    }

    private void updateProgress(ValueAnimator animator) {
        float value = (float) animator.getAnimatedValue();
        // Truncates: an animated 0.456 shows 45%, and only the final value 1.0 shows 100%.
        int percent = (int)(value * 100);
        progressBar.setProgress(percent);
        percentText.setText(percent + "%");
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every onStart, not only the first.
        progressAnimator.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelAnimators();
    }

    @Override
    public void onBackPressed() {
        cancelAnimators();
        exitPage();
    }

    public PhotoScanPresenter createScanPresenter() {
        return new PhotoScanPresenter(this);
    }

    /**
     * Listeners are removed before cancel because cancel fires onAnimationEnd; otherwise
     * cancelling progressAnimator would start the others, and cancelling finishAnimator would
     * deliver the result.
     */
    private void cancelAnimators() {
        progressAnimator.removeAllListeners();
        rotateAnimatorSet.removeAllListeners();
        finishAnimator.removeAllListeners();

        progressAnimator.cancel();
        rotateAnimatorSet.cancel();
        finishAnimator.cancel();
    }

    /**
     * Finishes without setting a result, then reports the back event; the toolbar close path
     * reaches here without cancelAnimators, so stopping the animators is left to onDestroy.
     */
    private void exitPage() {
        finish();
        EventReporter.reportNamedEvent("scanpage_back");
    }
}
