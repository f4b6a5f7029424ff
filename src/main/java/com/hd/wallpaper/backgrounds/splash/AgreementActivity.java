package com.hd.wallpaper.backgrounds.splash;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.hd.wallpaper.backgrounds.splash.agreement.AgreementManager;
import com.torvetec.module.common.util.LinkUtils;
import com.torvetec.module.common.util.toast.ToastUtils;
import com.qb.quwanptu.camera.R;

/**
 * @Description: 用户协议页面
 */
public class AgreementActivity extends AppCompatActivity {
    /**
     * Starts as agreed, so going back or confirming proceeds unless the box is unticked.
     */
    private boolean agreed = true;
    private boolean agreementChecked = false;
    /**
     * Checks the lifecycle first, so it never moves on while the page is not in front.
     */
    private Runnable checkRunnable = () -> proceedIfAgreed();
    private Handler handler = new Handler(Looper.getMainLooper());

    private void proceedIfAgreed() {
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            if (agreed) {
                proceedToSplash();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both calls are made so the title bar is removed on framework and support windows; they
        // must run before super.onCreate.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        TextView tvConfirm = findViewById(R.id.tv_config);
        CheckBox cbAgree = findViewById(R.id.cb_agree);
        TextView tvUserAgreement = findViewById(R.id.tv_user_agreement);
        TextView tvPrivacyPolicy = findViewById(R.id.tv_privacy_policy);
        cbAgree.setOnCheckedChangeListener(
                (buttonView, isChecked) -> {
                    onAgreeChanged(buttonView, isChecked);
                });
        tvConfirm.setOnClickListener(
                v -> {
                    onConfigClick(v);
                });
        tvUserAgreement.setOnClickListener(
                v -> {
                    onServiceClick(v);
                });
        tvPrivacyPolicy.setOnClickListener(
                v -> {
                    onPrivacyClick(v);
                });
    }

    private void onAgreeChanged(CompoundButton buttonView, boolean isChecked) {
        agreed = isChecked;
        setActive(isChecked);
    }

    private void onConfigClick(View view) {
        proceedToSplash();
    }

    private void onServiceClick(View view) {
        LinkUtils.openLink(this, "http://docs.wallpaper-app.example/terms/service.html");
    }

    private void onPrivacyClick(View view) {
        LinkUtils.openLink(this, "http://docs.wallpaper-app.example/terms/privacy.html");
    }

    @Override
    protected void onResume() {
        super.onResume();
        setActive(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        setActive(false);
    }

    @Override
    public void onBackPressed() {
        // Back works like confirm, so with no agreement it shows the tip instead of leaving.
        proceedToSplash();
    }

    private void setActive(boolean active) {
    }

    private void proceedToSplash() {
        if (!agreed) {
            ToastUtils.show(getString(R.string.agreement_select_tips), 4000);
        } else {
            AgreementManager.getInstance(this).setGranted();
            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            // A new task is needed because this starts from the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(intent);
            finish();
            // Turns off the transition so the splash follows straight on.
            overridePendingTransition(0, 0);
        }
    }
}
