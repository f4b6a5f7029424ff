/*
 * Shows a dialog fragment whose layout is picked from a small table of animation variants, fills
 * its title and message from arguments, and pulses the positive button. When an animate_type of
 * zero or more is supplied, a preference key tracks whether the user has already tapped the
 * positive button; until then a click-guide image is shown instead of the pulse. Clicks go to an
 * optional listener, and a negative click dismisses the dialog only when no listener is set.
 * Display and positive clicks are reported as events tagged with the chosen variant.
 */
package com.torvetec.module.common.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvetec.module.common.AnimationHelper;
import com.torvetec.module.common.R;
import com.torvetec.module.common.stats.EventReporter;
import com.torvetec.module.common.util.ImageAnimUtils;

import java.util.Random;

/**
 * 动画弹窗
 */
public class AnimatedDialog extends DialogHandle {

    /**
     * Variant codes that chooseLayout picks from at random; with the single entry 4, every random
     * pick yields layout dialog_random_3.
     */
    private static final int[] animTypes = {
            4
    };

    private ImageView clickImage;
    private ValueAnimator animator;
    private View positiveButton;
    private View positiveText;
    private int layoutRes;
    /**
     * Chosen variant; it is 0 only when animTypes is empty, and it decides the window's side
     * padding in onStart.
     */
    private int animType = 0;
    private int type = -1;
    private AnimationHelper prefs;
    /**
     * Preference key for the click guide; null means no guide tracking, either because none was
     * requested or because the positive button was already tapped in this instance.
     */
    private String animKey;
    private CharSequence title, message;
    // 通过监听器接收用户点击事件
    private DialogFragmentInterface.OnDialogClickListener listener;

    public AnimatedDialog() {
        // Runs before the arguments are read, so type is still -1 here and the variant always
        // comes from animTypes.
        chooseLayout();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        prefs = AnimationHelper.getInstance(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
            int animateType = bundle.getInt("animate_type");
            // The Builder defaults this to -1, so without setType no key is built and
            // refreshAnimation simply pulses the button.
            if (animateType >= 0) {
                animKey = "anim_click_dialog_up_" + animateType;
            }

            title = bundle.getCharSequence("title");
            message = bundle.getCharSequence("message");
        }
        EventReporter.reportEvent("buffad_topup_f000", getAnimType());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(layoutRes, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TextView titleTxt = (TextView) view.findViewById(R.id.dialog_title);
        TextView messageTxt = (TextView) view.findViewById(R.id.dialog_message);
        View negativeBtn = view.findViewById(R.id.dialog_negative);
        positiveButton = view.findViewById(R.id.dialog_positive);
        positiveText = view.findViewById(R.id.dialog_positive_text);
        clickImage = (ImageView) view.findViewById(R.id.dialog_click);

        if (titleTxt != null && !TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
        if (messageTxt != null && !TextUtils.isEmpty(message)) {
            messageTxt.setText(message);
        }

        // Both buttons share one handler, which tells them apart by view id.
        View.OnClickListener click = view1 -> {
            onClick(view1);
        };
        negativeBtn.setOnClickListener(click);
        positiveButton.setOnClickListener(click);
    }

    private void onClick(View v) {
        int id = v.getId();

        if (id == R.id.dialog_positive) {
            // The first positive tap records the guide as seen and drops the key so it is not
            // written again. The guide image is hidden, and the next refreshAnimation falls
            // through to the pulse.
            if (animKey != null && prefs != null) {
                prefs.setAnimationShown(animKey, true);
                animKey = null;
                hideClickImage();
            }

            EventReporter.reportEvent("buffad_topup_sure_a000", getAnimType());
        }

        // A set listener receives every click, including the negative one, and is then responsible
        // for dismissing the dialog.
        if (listener != null) {
            listener.onDialogClick(this, v, id);
        } else if (id == R.id.dialog_negative) {
            dismissDialog();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getShowsDialog()) {
            Window window = getDialog().getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.dimAmount = 0.8f;
                window.setAttributes(params);

                if (animType == 0) {
                    // Side padding of 72 pixels applies only to the fallback variant 0; every
                    // other variant gets none.
                    window.getDecorView().setPadding(72, 0, 72, 0);
                } else {
                    window.getDecorView().setPadding(0, 0, 0, 0);
                }
            }

            getDialog().setCanceledOnTouchOutside(false);
        }

        // Runs on every start, so returning to the dialog re-evaluates whether to pulse or show
        // the guide.
        refreshAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopAnimation();
    }

    public void setListener(DialogFragmentInterface.OnDialogClickListener listener) {
        this.listener = listener;
    }

    private void chooseLayout() {
        if (animTypes.length == 0) {
            animType = 0;
            layoutRes = R.layout.dialog_random_0;
            return;
        }

        // A type above 0 would force a variant, but with type at -1 a random index into animTypes
        // is used; nextInt(1) always returns 0, which gives 4.
        if (type > 0) {
            animType = type;
        } else {
            int index = new Random().nextInt(animTypes.length);
            animType = animTypes[index];
        }

        // Codes outside 1–4 leave layoutRes at 0.
        switch (animType) {
            case 1:
                layoutRes = R.layout.dialog_random_0;
                break;

            case 2:
                layoutRes = R.layout.dialog_random_1;
                break;

            case 3:
                layoutRes = R.layout.dialog_random_2;
                break;

            case 4:
                layoutRes = R.layout.dialog_random_3;
                break;
        }
    }

    private void refreshAnimation() {
        if (animKey != null && prefs != null) {
            // The guide is shown only while the key's stored flag is still false (default false);
            // once the flag is set, the pulse runs instead.
            if (prefs.isAnimationShown(animKey, false)) {
                startAnimation();
            } else {
                showClickImage();
            }
        } else {
            startAnimation();
        }
    }

    private void startAnimation() {
        // Cancelling first keeps repeated onStart calls from stacking several pulse animators on
        // the same views.
        stopAnimation();
        animator = ImageAnimUtils.pulseViewsDefault(new View[]{positiveButton, positiveText});
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void showClickImage() {
        if (clickImage != null) {
            clickImage.setVisibility(View.VISIBLE);
            ImageAnimUtils.setupGuildImage(clickImage);
        }
    }

    private void hideClickImage() {
        if (clickImage != null) {
            clickImage.setImageBitmap(null);
            clickImage.setVisibility(View.GONE);
        }
    }

    private int getAnimType() {
        return animType;
    }

    public static class Builder {

        private CharSequence title, message;
        /**
         * No setter changes this, so build always writes -1 under the type key.
         */
        private int type = -1;
        private int animateType = -1;

        private DialogFragmentInterface.OnDialogClickListener listener;

        /**
         * Stores into animateType, which becomes the suffix of the click-guide key (2 gives
         * anim_click_dialog_up_2); it does not choose the layout.
         */
        public AnimatedDialog.Builder setType(int type) {
            this.animateType = type;
            return this;
        }

        public AnimatedDialog.Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public AnimatedDialog.Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public AnimatedDialog.Builder setListener(DialogFragmentInterface.OnDialogClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Only the texts and numbers go into the argument Bundle; the listener is set directly on
         * the new instance.
         */
        public AnimatedDialog build() {
            AnimatedDialog dialog = new AnimatedDialog();

            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            bundle.putInt("animate_type", animateType);
            bundle.putCharSequence("title", title);
            bundle.putCharSequence("message", message);
            dialog.setArguments(bundle);

            if (listener != null) {
                dialog.setListener(listener);
            }

            return dialog;
        }

        public AnimatedDialog show(FragmentActivity activity) {
            AnimatedDialog dialog = build();
            dialog.showDialog(activity);
            return dialog;
        }
    }
}
