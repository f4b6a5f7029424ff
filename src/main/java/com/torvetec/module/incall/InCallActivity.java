/*
 * Full-screen call screen that can show over the lock screen and wake the display. It shows the
 * contact's name, number and photo over a blurred background, and plays the saved call-show video
 * while ringing. The screen moves through three states: ringing (1), calling (2) and on the call
 * (3). Buttons forward answer, hang-up, mute, speaker and DTMF keys to CallStateManager. The
 * broadcasts "com.state.active" and "com.state.destroyed" switch the screen to state 3 or close
 * it. Entering state 3 swaps the answer row for in-call controls and starts a per-second duration
 * timer. onDestroy releases the video, the receiver and the timer.
 */
package com.torvetec.module.incall;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.CustomTarget;
import com.torvetec.module.common.base.activity.CommonActivity;
import com.torvetec.module.common.base.activity.INavigationBar;
import com.torvetec.module.common.base.toolbar.ToolbarHolder;
import com.torvetec.module.common.constants.CommonConstants;
import com.torvetec.module.common.stats.EventReporter;
import com.torvetec.module.common.view.SmallVideoView;
import com.torvetec.module.common.view.WaterRippleView;
import com.torvetec.module.framework.base.presenter.BasePresenter;
import com.torvetec.module.framework.image.ImageLoader;
import com.torvetec.module.framework.image.glide.transform.BlurTransformation;
import com.torvetec.module.incall.core.CallStateManager;
import com.torvetec.module.incall.helper.ContactLookup;
import com.torvetec.module.incall.helper.VideoCtrl;
import com.torvetec.module.smallvideo.R;

import java.text.DecimalFormat;
import java.util.Calendar;

public class InCallActivity extends CommonActivity<BasePresenter> {
    private ImageView avatarView;
    private TextView nameView;
    private TextView phoneView;
    private TextView timerView;
    private SmallVideoView smallVideoView;
    private ImageView previewView;

    private ViewGroup callContainer;
    private ImageView hangupButton;
    private ImageView answerButton;
    private WaterRippleView rippleView;

    private ViewGroup ctrlContainer;
    private ImageView disconnectButton;
    private ImageView mutedButton;
    private ImageView speakerButton;
    private ImageView dialPadButton;

    private ViewGroup dialPadContainer;
    private EditText dtmfEdit;
    private TextView dismissDialPadView;

    private int callType;

    private boolean dialPadAnimating;

    private String phoneNumber;
    private ContactLookup.ContactInfo callerInfo;
    private CallInfoManager.CallInfo callInfo;
    private VideoCtrl videoCtrl;

    private boolean muted = false;
    private boolean speakerOn = false;

    private int state;
    private boolean timerRunning = false;
    private boolean imageLoaded = false;
    private long startTime;

    private StringBuilder timerText = new StringBuilder();
    private StringBuilder dtmfBuffer = new StringBuilder();


    /**
     * NEW_TASK lets a non-Activity context start the screen, EXCLUDE_FROM_RECENTS keeps it out of
     * the recent-apps list, and NO_USER_ACTION marks the launch as not user-initiated. The extras
     * are read back in initData.
     */
    public static Intent createIntent(Context context, int callType, String phone) {
        Intent intent = new Intent(context, InCallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("CallType", callType);
        intent.putExtra("Phone", phone);
        return intent;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Window window = getWindow();
        // These window flags let the screen appear above the keyguard and switch the display on
        // for an incoming call.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        // The receiver is registered here and unregistered in onDestroy, so it lives exactly as
        // long as the activity.
        registerStateReceiver();

        Intent intent = getIntent();
        // A missing extra defaults to 1, which initViews maps to the ringing state.
        callType = intent.getIntExtra("CallType", 1);
        phoneNumber = intent.getStringExtra("Phone");
        callerInfo = ContactLookup.lookupContact(this, phoneNumber);
        // May be null; setState and loadBackground both fall back to the static preview image in
        // that case.
        callInfo = CallInfoManager.getInstance(this).getCallInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_call;
    }

    @Override
    public void initViews() {
        avatarView = findViewById(R.id.iv_head);
        nameView = findViewById(R.id.tv_contact_name);
        phoneView = findViewById(R.id.tv_phone);
        timerView = findViewById(R.id.tv_timer);
        smallVideoView = findViewById(R.id.svv_video);
        previewView = findViewById(R.id.iv_preview);

        callContainer = findViewById(R.id.container_call);
        hangupButton = findViewById(R.id.iv_call_disconnect);
        answerButton = findViewById(R.id.iv_call_answer);
        rippleView = findViewById(R.id.view_ripple_anim);

        ctrlContainer = findViewById(R.id.container_ctrl);
        disconnectButton = findViewById(R.id.iv_disconnect);
        mutedButton = findViewById(R.id.iv_muted);
        speakerButton = findViewById(R.id.iv_speaker);
        dialPadButton = findViewById(R.id.iv_dial_pad);

        dialPadContainer = findViewById(R.id.container_dial);
        dtmfEdit = findViewById(R.id.et_dtmf);
        dismissDialPadView = findViewById(R.id.tv_dismiss_dial_pad);

        // The background load needs previewView already looked up, because the image target writes
        // into it. setState comes last, since its branches toggle views found above.
        loadBackground();
        bindCallerInfo();
        // call type 1 starts ringing (state 1), anything else starts calling (state 2)
        setState(callType == 1 ? 1 : 2);
    }

    @Override
    public void initToolbar(ToolbarHolder toolbarHolder) {
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public INavigationBar.NavigationBarStyle getNavigationBarStyle() {
        return INavigationBar.NavigationBarStyle.NONE;
    }

    @Override
    public boolean isTranslucentStatus() {
        return true;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initListeners() {
        // Hang-up and disconnect do the same thing. One sits in the ringing row and the other in
        // the in-call controls, and only one row is visible at a time.
        hangupButton.setOnClickListener(this::onHangupClick);
        answerButton.setOnClickListener(this::onAnswerClick);
        disconnectButton.setOnClickListener(this::onDisconnectClick);
        mutedButton.setOnClickListener(this::onMuteClick);
        speakerButton.setOnClickListener(this::onSpeakerClick);
        dialPadButton.setOnClickListener(this::onDialPadClick);
        dismissDialPadView.setOnClickListener(this::onDismissDialPadClick);
        dtmfEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText in appendDigit resets the cursor, so it is moved back to the end after
                // every change.
                dtmfEdit.setSelection(s.length());
            }
        });
        findViewById(R.id.tv_number_1).setOnClickListener(this::onDigit1Click);
        findViewById(R.id.tv_number_2).setOnClickListener(this::onDigit2Click);
        findViewById(R.id.tv_number_3).setOnClickListener(this::onDigit3Click);
        findViewById(R.id.tv_number_4).setOnClickListener(this::onDigit4Click);
        findViewById(R.id.tv_number_5).setOnClickListener(this::onDigit5Click);
        findViewById(R.id.tv_number_6).setOnClickListener(this::onDigit6Click);
        findViewById(R.id.tv_number_7).setOnClickListener(this::onDigit7Click);
        findViewById(R.id.tv_number_8).setOnClickListener(this::onDigit8Click);
        findViewById(R.id.tv_number_9).setOnClickListener(this::onDigit9Click);
        findViewById(R.id.tv_number_0).setOnClickListener(this::onDigit0Click);
        findViewById(R.id.tv_number_start).setOnClickListener(this::onStarClick);
        findViewById(R.id.tv_number_pound).setOnClickListener(this::onPoundClick);
    }

    private void onHangupClick(View v) {
        CallStateManager.getInstance().hangUp();
    }

    /**
     * The state is switched locally at once. The later "com.state.active" broadcast also requests
     * state 3, but the equality check in setState turns that into a no-op.
     */
    private void onAnswerClick(View v) {
        CallStateManager.getInstance().answer();
        setState(3);
    }

    private void onDisconnectClick(View v) {
        CallStateManager.getInstance().hangUp();
    }

    /**
     * The icon and background follow a local flag that starts false and flips on each tap. The
     * flag is not read back from CallStateManager.
     */
    private void onMuteClick(View v) {
        CallStateManager.getInstance().toggleMute();
        muted = !muted;
        int icon = muted? R.drawable.ic_muted_enable : R.drawable.ic_muted;
        int bg = muted? R.drawable.selector_btn_call_enable : R.drawable.selector_btn_call;
        mutedButton.setImageResource(icon);
        mutedButton.setBackgroundResource(bg);
    }

    private void onSpeakerClick(View v) {
        CallStateManager.getInstance().toggleSpeaker();
        speakerOn = !speakerOn;
        int icon = speakerOn? R.drawable.ic_speaker_enable : R.drawable.ic_speaker;
        int bg = speakerOn? R.drawable.selector_btn_call_enable : R.drawable.selector_btn_call;
        speakerButton.setImageResource(icon);
        speakerButton.setBackgroundResource(bg);
    }

    private void onDialPadClick(View v) {
        animateDialPad(true);
    }

    private void onDismissDialPadClick(View v) {
        animateDialPad(false);
    }

    private void onDigit1Click(View v) {
        appendDigit('1');
    }

    private void onDigit2Click(View v) {
        appendDigit('2');
    }

    private void onDigit3Click(View v) {
        appendDigit('3');
    }

    private void onDigit4Click(View v) {
        appendDigit('4');
    }

    private void onDigit5Click(View v) {
        appendDigit('5');
    }

    private void onDigit6Click(View v) {
        appendDigit('6');
    }

    private void onDigit7Click(View v) {
        appendDigit('7');
    }

    private void onDigit8Click(View v) {
        appendDigit('8');
    }

    private void onDigit9Click(View v) {
        appendDigit('9');
    }

    private void onDigit0Click(View v) {
        appendDigit('0');
    }

    private void onStarClick(View v) {
        appendDigit('*');
    }

    private void onPoundClick(View v) {
        appendDigit('#');
    }

    /**
     * videoCtrl is non-null only between ringing with a video and state 3. stopTimer removes the
     * pending timer posts so nothing touches the view after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (videoCtrl != null) {
            videoCtrl.release();
            videoCtrl = null;
        }

        unregisterStateReceiver();
        stopTimer();
    }

    /**
     * A blank display name falls back to a string resource. No photo leaves the layout's default
     * avatar. An empty number hides its row entirely.
     */
    private void bindCallerInfo() {
        //name
        if (!TextUtils.isEmpty(callerInfo.displayName)) {
            nameView.setText(callerInfo.displayName);
        } else {
            nameView.setText(R.string.default_contact_name);
        }

        //avatar
        if (callerInfo.photo != null) {
            avatarView.setImageBitmap(callerInfo.photo);
        }

        //number
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneView.setText(phoneNumber);
        } else {
            phoneView.setVisibility(View.GONE);
        }
    }

    /**
     * The field starts at 0, so the first call always applies. Repeating the current state returns
     * early, so two answer signals do not restart the timer or rebuild the video.
     */
    private void setState(int state) {
        if (this.state == state) {
            return;
        }

        this.state = state;
        switch (state) {
            // The ripple rings are drawn in the theme color. The video replaces the blurred
            // preview only when a saved record has a non-empty video URL.
            case 1: { // ringing
                rippleView.setVisibility(View.VISIBLE);
                rippleView.setRippleStartRadius(0.55f);
                rippleView.addRipple(0, 0.6f, CommonConstants.themeColor);
                rippleView.addRipple(0.22f, 0.82f, CommonConstants.themeColor);
                rippleView.startWaterRippleAnimate();

                if (callInfo != null && !TextUtils.isEmpty(callInfo.videoUrl)) {
                    previewView.setVisibility(View.GONE);
                    smallVideoView.setVisibility(View.VISIBLE);
                    // The controller is kept in a field so that entering state 3, or onDestroy,
                    // can release it.
                    videoCtrl = new VideoCtrl(this, callInfo.videoUrl, smallVideoView);
                } else {
                    previewView.setVisibility(View.VISIBLE);
                    smallVideoView.setVisibility(View.GONE);
                }

                if (callType == 1) {
                    EventReporter.reportEvent(this, "callshow_callage_f000");
                }
                break;
            }

            case 2: { // calling
                // An outgoing call has nothing to answer, so only the hang-up button remains in
                // the ringing row.
                answerButton.setVisibility(View.GONE);
                previewView.setVisibility(View.VISIBLE);
                smallVideoView.setVisibility(View.GONE);
                break;
            }

            case 3: { // on the call
                // Answering stops the ripple, drops the video back to the blurred preview, and
                // frees its player before the call controls and timer appear.
                rippleView.stopWaterRippleAnimate();
                previewView.setVisibility(View.VISIBLE);
                smallVideoView.setVisibility(View.GONE);
                if (videoCtrl != null) {
                    videoCtrl.release();
                    videoCtrl = null;
                }
                callContainer.setVisibility(View.GONE);
                ctrlContainer.setVisibility(View.VISIBLE);
                startTimer();

                if (callType == 1) {
                    EventReporter.reportEvent(this, "callshow_pickupphone_f000");
                }
                break;
            }
        }
    }

    /**
     * Only one transition runs at a time. The flag is cleared by the end listener of whichever
     * container is being hidden, so taps during the 200 ms animation are ignored.
     */
    private void animateDialPad(boolean show) {
        if (dialPadAnimating) {
            return;
        }

        dialPadAnimating = true;
        if (show) {
            ctrlContainer.setTranslationY(0);
            ctrlContainer.setAlpha(1);
            ctrlContainer.setVisibility(View.VISIBLE);
            // The control row slides up 300 px while fading out, then becomes GONE when the
            // animation ends.
            ctrlContainer.animate()
                    .translationY(-300)
                    .alpha(0)
                    .setDuration(200)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            ctrlContainer.setVisibility(View.GONE);
                            dialPadAnimating = false;
                        }
                    })
            .start();

            // The dial pad starts 300 px below its place, fully transparent, and slides up into
            // view.
            dialPadContainer.setTranslationY(300);
            dialPadContainer.setAlpha(0);
            dialPadContainer.setVisibility(View.VISIBLE);
            dialPadContainer.animate()
                    .translationY(0)
                    .alpha(1)
                    .setDuration(200)
                    .setListener(null)
            .start();
        } else {
            // This reverses the show branch: the controls come back down from -300 px while the
            // dial pad slides 300 px down and fades out.
            ctrlContainer.setTranslationY(-300);
            ctrlContainer.setAlpha(0);
            ctrlContainer.setVisibility(View.VISIBLE);
            ctrlContainer.animate()
                    .translationY(0)
                    .alpha(1)
                    .setDuration(200)
                    .setListener(null)
                    .start();

            dialPadContainer.setTranslationY(0);
            dialPadContainer.setAlpha(1);
            dialPadContainer.setVisibility(View.VISIBLE);
            dialPadContainer.animate()
                    .translationY(300)
                    .alpha(0)
                    .setDuration(200)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            dialPadContainer.setVisibility(View.GONE);
                            dialPadAnimating = false;
                        }
                    })
                    .start();
        }
    }

    /**
     * Digits accumulate for the whole life of the activity, and the field always shows the full
     * buffer. Each digit also triggers a tone through CallStateManager.
     */
    public void appendDigit(char c) {
        dtmfBuffer.append(c);
        dtmfEdit.setText(dtmfBuffer);
        CallStateManager.getInstance().playDtmfTone(c);
    }

    private void registerStateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.state.active");
        filter.addAction("com.state.destroyed");
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps do
        // not reach it.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            registerReceiver(stateReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(stateReceiver, filter);
        }
    }

    private void unregisterStateReceiver() {
        unregisterReceiver(stateReceiver);
    }

    /**
     * The wall-clock start time is the base for every tick. The first tick is posted at once, so
     * the timer shows 00:00 straight away.
     */
    private void startTimer() {
        timerRunning = true;
        startTime = System.currentTimeMillis();
        timerView.setVisibility(View.VISIBLE);
        timerView.post(timerRunnable);
    }

    /**
     * The flag also stops a tick that is already queued from reposting itself.
     */
    private void stopTimer() {
        timerRunning = false;
        timerView.removeCallbacks(timerRunnable);
    }

    /**
     * The guard makes sure only one load request is ever made.
     */
    private void loadBackground() {
        if (imageLoaded) {
            return;
        }
        imageLoaded = true;

        // Without a saved image URL, the bundled default drawable is blurred instead.
        Object model = (callInfo == null || TextUtils.isEmpty(callInfo.imageUrl))?
                R.drawable.bg_connecting_default : callInfo.imageUrl;
        // Integer.MIN_VALUE is Glide's original-size marker, so the image is blurred at full
        // resolution before backgroundTarget receives the bitmap.
        ImageLoader.with(this).asBitmap()
                .load(model)
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .transform(new BlurTransformation(this))
                .dontAnimate()
                .into(backgroundTarget);
    }

    /**
     * Each tick formats the elapsed time and reposts itself one second later until stopTimer
     * clears timerRunning.
     */
    private Runnable timerRunnable = new Runnable() {
        private DecimalFormat formatter = new DecimalFormat("00");
        @Override
        public void run() {
            if (!timerRunning) {
                return;
            }

            Calendar calendar = Calendar.getInstance();
            // Subtracting the zone's raw offset makes the local calendar fields read the elapsed
            // time. For example, at UTC+8 with 75,000 ms elapsed, the stored time is 75,000 −
            // 28,800,000 ms, which reads locally as 00:01:15.
            calendar.setTimeInMillis(System.currentTimeMillis() - startTime - calendar.get(Calendar.ZONE_OFFSET));
            int hour = calendar.get(Calendar.HOUR);
            int min = calendar.get(Calendar.MINUTE);
            int sec = calendar.get(Calendar.SECOND);
            timerText.setLength(0);
            // Hours appear only when non-zero and are not padded. An elapsed 3,725,000 ms shows as
            // 1:02:05, while 75,000 ms shows as 01:15.
            if (hour > 0) {
                timerText.append(hour).append(":");
            }
            timerText.append(formatter.format(min)).append(":").append(formatter.format(sec));
            timerView.setText(timerText);
            timerView.postDelayed(this, 1000);
        }
    };

    /**
     * "active" moves the screen to the on-call state, and "destroyed" closes it. Intents without
     * an action are ignored.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }

            switch (action) {
                case "com.state.active":
                    setState(3);
                    break;

                case "com.state.destroyed":
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * A custom target places the blurred bitmap in previewView with center-crop and a color filter
     * over it. Clear and start events change nothing.
     */
    private CustomTarget<Bitmap> backgroundTarget = new CustomTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
            previewView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            previewView.setImageBitmap(resource);
            previewView.setColorFilter(Color.parseColor("#B3000000"));
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {

        }

        @Override
        public void onLoadStarted(Drawable placeholder) {

        }
    };
}
