/*
 * Shows a dialog offering an unlock in exchange for watching an ad, and runs that ad flow.
 * newInstance calls the chosen model's shouldShowDialog, which may consume its one-shot flags. It
 * then derives an unlock type and passes it, with the config's testId, through the fragment
 * arguments. onViewCreated picks the text and background by model type, and onActivityCreated
 * binds the host activity, which must implement AdShowListener. The watch button hands off to
 * RewardUnlockListener, which shows a loading dialog and starts UnlockAdPresenter. When the ad
 * closes, the listener reports the unlock type back to the activity and shows a success toast.
 */
package com.torvetec.module.common.dialog.reward;

import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ReplacementSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvetec.module.common.ModuleResources;
import com.torvetec.module.common.ad.callback.UnlockAdCallback;
import com.torvetec.module.common.ad.unlock.UnlockAdPresenter;
import com.torvetec.module.common.dialog.DialogHandle;
import com.torvetec.module.common.dialog.LoadingDialog;
import com.torvetec.module.common.util.toast.ToastUtils;

public class RewardDialog extends DialogHandle {

    /**
     * These keys carry the model type name, testId and unlock type from buildDialog to onCreate;
     * because they live in the fragment arguments, the values are restored when the fragment is
     * recreated.
     */
    private static final String ARGUMENT_SENSE = "ARGUMENT SENSE";
    private static final String ARGUMENT_SHOW_TYPE = "ARGUMENT SHOW TYPE";
    private static final String ARGUMENT_UNLOCK_TYPE = "ARGUMENT UNLOCK TYPE";

    /**
     * Holds a RewardModelType name, not the caller's sense string, which buildDialog hands to
     * setSource instead.
     */
    private String sense;
    /**
     * Carries the config's testId; it is only forwarded to RewardUnlockListener.
     */
    private int showType;
    private int unlockType;
    private RewardUnlockListener unlockListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments == null) {
            // Without the values that buildDialog stores, the dialog cannot choose its content or
            // unlock type, so it fails at once.
            throw new RuntimeException("argument is null");
        }
        sense = arguments.getString(ARGUMENT_SENSE);
        showType = arguments.getInt(ARGUMENT_SHOW_TYPE);
        unlockType = arguments.getInt(ARGUMENT_UNLOCK_TYPE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ModuleResources.layout.dialog_unlock_vip_access, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView title = view.findViewById(ModuleResources.id.unlock_vip_watch_video);
        TextView watch = view.findViewById(ModuleResources.id.unlock_vip_watch);
        TextView description = view.findViewById(ModuleResources.id.unlock_vip_description);
        ImageView close = view.findViewById(ModuleResources.id.unlock_vip_close);
        ImageView bgImg = view.findViewById(ModuleResources.id.unlock_vip_bg);
        // Branches on the stored model type name; FIRST_LAUNCH falls to the last branch, where
        // unlock type 4 selects the wallpaper text and type 3 the VIP text.
        if (RewardModelType.UNLOCK_PAY.name().equals(sense)) {
            description.setText(ModuleResources.string.dialog_unlock_this_time_access);
            bgImg.setImageResource(ModuleResources.drawable.dialog_unlock_video);
        } else if (RewardModelType.FIRST_EXIT.name().equals(sense)) {
            description.setText(ModuleResources.string.dialog_unlock_24_hour_vip);
            bgImg.setImageResource(ModuleResources.drawable.dialog_unlock_video2);
        } else {
            bgImg.setImageResource(ModuleResources.drawable.dialog_unlock_video);
            if (unlockType == 4) {
                description.setText(ModuleResources.string.dialog_unlock_24_hour_wallpaper);
            } else {
                description.setText(ModuleResources.string.dialog_unlock_24_hour_vip);
            }
        }

        SpannableString spannableString = new SpannableString(getString(ModuleResources.string.dialog_reward_title));
        // Converts 16 dip to pixels for the current screen density, so the title keeps the same
        // apparent size across densities.
        int fontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        spannableString.setSpan(new AbsoluteSizeSpan(fontSize), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Draws the title with a vertical white-to-gold gradient
        spannableString.setSpan(new ReplacementSpan() {
            @Override
            public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
                // Fills the supplied font metrics from the paint so the line height matches plain
                // text; the width covers the whole title because this span is set over the full
                // string.
                paint.getFontMetricsInt(fm);
                return (int) paint.measureText(text, 0, text.length());
            }

            @Override
            public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                             int top, int y, int bottom, @NonNull Paint paint) {
                // The gradient runs from 5 px below the ascent line down to the baseline, and
                // CLAMP holds the end colours outside that band.
                LinearGradient linearGradient = new LinearGradient(
                        x, paint.ascent() + y + 5f,
                        x, y,
                        Color.parseColor("#FFFFFF"), Color.parseColor("#ffda5a"), Shader.TileMode.CLAMP);
                // The paint passed in is reused by the text layout, so its colour and shader are
                // saved here and restored after the text is drawn.
                int oldColor = paint.getColor();
                paint.setColor(Color.WHITE);
                Shader oldshader = paint.getShader();
                paint.setShader(linearGradient);
                canvas.drawText(text, start, end, x, y, paint);
                paint.setShader(oldshader);
                paint.setColor(oldColor);
            }
        }, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setText(spannableString);
        close.setOnClickListener(this::onCloseClicked);
        watch.setOnClickListener(this::onWatchClicked);
    }

    private void onCloseClicked(View view) {
        dismissDialog();
    }

    private void onWatchClicked(View view) {
        // The reward dialog closes right after the ad flow starts; the listener keeps the activity
        // so it can still report the result.
        unlockListener.startUnlock();
        dismissDialog();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        // The host activity serves both as the context for the ad and as the receiver of the
        // reward, so any other host is rejected.
        if (activity instanceof AdShowListener) {
            unlockListener = new RewardUnlockListener(activity, (AdShowListener) activity, unlockType, sense, showType);
        } else {
            throw new RuntimeException("activity should implement RewardDialog.AdShowListener");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Done in onStart because the fragment's Dialog exists by then; touching outside no
            // longer dismisses it, leaving the close and watch buttons.
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    public interface AdShowListener {
        void onRewardGranted(int unlockType);
    }

    /**
     * Returns null without showing anything when the model declines. Calling this runs
     * shouldShowDialog, so for the first-exit and first-launch models it uses up their one-time
     * check, and getConfig afterwards returns the config they cached during it. Example: a
     * FIRST_LAUNCH config with unlockCnt 2 gives unlock type 3 and any other count gives 4;
     * FIRST_EXIT always gives 3 and UNLOCK_PAY gives 5.
     */
    public static RewardDialog newInstance(AppCompatActivity activity, String sense, RewardModelType modelType) {
        if (modelType.getModel().shouldShowDialog()) {
            int testId = modelType.getModel().getConfig().testId;
            int unlockType;
            if (modelType == RewardModelType.FIRST_LAUNCH) {
                if (RewardModelType.FIRST_LAUNCH.getModel().getConfig().unlockCnt == 2) {
                    unlockType = 3;
                } else {
                    unlockType = 4;
                }
            } else if (modelType == RewardModelType.FIRST_EXIT) {
                unlockType = 3;
            } else {
                unlockType = 5;
            }
            return buildDialog(activity, sense, modelType, unlockType, testId);
        }
        return null;
    }

    /**
     * The returned dialog is already shown; the caller's sense string survives only through
     * setSource.
     */
    private static RewardDialog buildDialog(AppCompatActivity activity, String sense, RewardModelType modelType, int unlockType, int showType) {
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT_SENSE, modelType.name());
        bundle.putInt(ARGUMENT_UNLOCK_TYPE, unlockType);
        bundle.putInt(ARGUMENT_SHOW_TYPE, showType);
        RewardDialog dialog = new RewardDialog();
        dialog.setArguments(bundle);
        dialog.setSource(sense);
        dialog.showDialog(activity);
        return dialog;
    }

    /**
     * Links the watch button to the ad presenter and back to the host activity, and owns the
     * loading dialog for the duration of the ad.
     */
    private final static class RewardUnlockListener implements UnlockAdCallback {

        private final FragmentActivity activity;
        private final AdShowListener adShowListener;
        private final int unlockType;
        private final String sense;
        private final int showType;
        private LoadingDialog progressDialog;

        RewardUnlockListener(FragmentActivity activity, AdShowListener showListener, int unlockType, String sense, int showType) {
            this.activity = activity;
            this.adShowListener = showListener;
            this.unlockType = unlockType;
            this.sense = sense;
            this.showType = showType;
        }

        /**
         * Shows the loading dialog on the activity, so it stays up after the reward dialog
         * dismisses itself.
         */
        void startUnlock() {
            progressDialog = new LoadingDialog();
            progressDialog.showDialog(activity);
            // The dialog passes -1 and 4 to the presenter as fixed values. progressDialog is
            // dismissed when the ad closes.
            new UnlockAdPresenter(activity, this, -1, unlockType, 4).showAd();
        }

        @Override
        public void onAdClosed() {
            // Clearing the field keeps a repeated close callback from dismissing the same loading
            // dialog twice.
            if (progressDialog != null) {
                progressDialog.dismissDialog();
                progressDialog = null;
            }
            // The reward is granted whenever the ad closes; onAdCompleted is empty, so completion
            // alone grants nothing.
            adShowListener.onRewardGranted(unlockType);
            ToastUtils.show(activity.getString(ModuleResources.string.dialog_reward_unlock_success), 2 * 1000);
        }

        @Override
        public void onAdCompleted() {

        }

    }

}
