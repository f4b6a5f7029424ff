/*
 * Presents a full-screen prompt offering to unlock a guide feature by watching a rewarded video
 * ad. The guide type from the arguments picks the title image and description. A pulsing button
 * starts the ad, and a cancel link fades in a while after the dialog starts. When the ad is hidden
 * the dialog sets adRewarded and dismisses; closing via cancel clears the flag instead. Both
 * actions report an event tagged with the guide type's code.
 */
package com.hd.wallpaper.backgrounds.guild.view;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnenor.ad.commerce.AdFacade;
import com.calnenor.ad.commerce.ab.AdConfig;
import com.hd.wallpaper.backgrounds.guild.store.GuildLabels;
import com.torvetec.module.common.dialog.DialogHandle;
import com.torvetec.module.common.stats.EventReporter;
import com.qb.quwanptu.camera.R;

import flow.frame.ad.requester.AdRequestResult;

/**
 * 边玩边引导前的引导弹框
 */
public class PreGuildDialog extends DialogHandle
{
    /** 视频广告是否完成 */
    public boolean adRewarded = false;

    /** 引导类型 */
    public int guildType = -1;

    /**
     * Hidden on every start and revealed later by showCancelButton, so the prompt cannot be closed
     * with it straight away.
     */
    private TextView cancelView;

    /** 广告配置 ID */
    private int adPlacementId = AdConfig.getInstance().getNativeExpressId();


    @Override
    public void onCreate ( Bundle state )
    {
        super.onCreate(state);

        // Without arguments guildType stays -1, which falls to the default branch in onViewCreated
        // and blanks the title and description.
        Bundle arguments = getArguments();
        if ( arguments != null )
        {
            guildType = arguments.getInt("GuildType");
        }

        // AdFacade.showAd is called for the placement as soon as the fragment is created, before
        // the view exists and before any tap on the unlock button.
        AdFacade.showAd(adPlacementId);
    }


    @Override
    public View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        // Returning true for the back key consumes it, so back does not close the prompt. This
        // relies on getDialog() being non-null, which holds while the fragment is shown as a
        // dialog.
        getDialog().setOnKeyListener( (dialogInterface, keyCode, keyEvent ) -> isBackKey(dialogInterface, keyCode, keyEvent ));
        return inflater.inflate(R.layout.dialog_pre_guild, container, false);
    }


    @Override
    public void onViewCreated ( View view, Bundle savedInstanceState )
    {
        super.onViewCreated(view, savedInstanceState);

        // 更新功能标题
        ImageView titleView = view.findViewById(R.id.iv_title);
        TextView descriptionView = view.findViewById(R.id.tv_description);
        ImageView previewView = view.findViewById(R.id.iv_preview);

        // These defaults are the cutout/figure pair, which types 3 and 8 keep. Types 1 and 2
        // override them, and type 5 and every other value set both resource ids to 0.
        int titleRes = R.mipmap.ic_guide_title_cutout;
        int descriptionRes = R.string.description_figure;

        switch ( guildType )
        {
        case 1:
            titleRes = R.mipmap.ic_guide_title_old;
            descriptionRes = R.string.description_old;
            break ;

        case 2:
            titleRes = R.mipmap.ic_guide_title_filter;
            descriptionRes = R.string.description_filter;
            break ;

        case 3:
        case 8:
            break ;

        case 5:
        default:
            titleRes = 0;
            descriptionRes = 0;
            break ;
        }

        titleView.setImageResource(titleRes);
        descriptionView.setText(descriptionRes);

        Button configButton = view.findViewById(R.id.btn_config);
        configButton.setText(R.string.unlock_with_video_right_now);
        configButton.setOnClickListener( ( clickView ) -> onWatchVideoClick(clickView) );

        // Runs from 0 to 2 over 2 seconds and restarts forever. scaleButton changes the scale only
        // while the value is at most 0.3, so the button pulses briefly at the start of each cycle
        // and rests at scale 1 otherwise.
        ValueAnimator valueAnim = ValueAnimator.ofFloat( 0, 1 + 1 );
        valueAnim.addUpdateListener( ( animation ) -> PreGuildDialog.scaleButton( configButton, animation ) );

        valueAnim.setDuration(2000);
        valueAnim.setRepeatMode(ValueAnimator.RESTART);
        valueAnim.setRepeatCount(ValueAnimator.INFINITE);
        valueAnim.start();

        cancelView = view.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener( ( clickView ) -> onCloseClick(clickView) );
    }


    private void onWatchVideoClick ( View clickView )
    {
        showRewardAd();
        EventReporter.reportEvent( "main_videoguide_a000", GuildLabels.getGuideTypeCode(guildType) );
    }


    private static void scaleButton ( Button button, ValueAnimator animation )
    {
        float value = (float)animation.getAnimatedValue();

        // A triangle pulse: the scale rises from 1 to 1.06 as the value goes from 0 to 0.15, then
        // falls back by 0.3. At 0.075 the scale is 1 + 0.5 × 0.06 = 1.03. At 0.225 the value
        // becomes 0.075 after the subtraction, and (0.15 − 0.075) / 0.15 × 0.06 + 1 gives 1.03
        // again.
        final double amplitude = 0.15;
        final double scaleRate = 0.06;
        float scale = 1.00f;

        if ( value > 0 && value <= amplitude )
        {
            scale = (float)( 1 + ( value / amplitude * scaleRate ));
        }
        else if ( value > amplitude && value <= 2 * amplitude )
        {
            value -= amplitude;
            scale = (float)( 1 + ( ( amplitude - value ) / amplitude * scaleRate ));
        }

        button.setScaleX(scale);
        button.setScaleY(scale);
    }


    private void onCloseClick ( View clickView )
    {
        // The placement's ad is destroyed before closing, and adRewarded is cleared so the flag
        // reads false after a cancel.
        AdFacade.destroyAd(adPlacementId);
        adRewarded = false;
        dismissDialog();
        EventReporter.reportEvent( "main_videoguide_close", GuildLabels.getGuideTypeCode(guildType) );
    }


    @Override
    public void onStart ()
    {
        super.onStart();

        // The window is made transparent, undimmed, full-screen and without decor padding, and
        // outside taps do not cancel.
        if ( getShowsDialog())
        {
            Dialog dialog = getDialog();
            Window window = dialog.getWindow();

            if ( window != null )
            {
                WindowManager.LayoutParams params = window.getAttributes();
                params.dimAmount = 0;
                window.setAttributes(params);

                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.getDecorView().setPadding(0, 0, 0, 0);
            }

            dialog.setCanceledOnTouchOutside(false);
        }

        // Every start hides the cancel link again and reveals it 2.7 s later with a 300 ms fade-in
        // from alpha 0.
        cancelView.setVisibility(View.GONE);
        cancelView.postDelayed( () -> showCancelButton(), 2700 );
    }


    private void showCancelButton ()
    {
        cancelView.setVisibility(View.VISIBLE);

        cancelView.setAlpha(0);
        cancelView.animate().alpha(1).setDuration(300).start();
    }


    private void showRewardAd ()
    {
        // If tryShowAd returns false, a short toast appears and the dialog stays open, so the
        // button can be pressed again.
        boolean result = AdFacade.tryShowAd(getActivity(), adPlacementId, new AdRequestResult.AdRequestCallback()
        {
            @Override
            public void onAdFailed ( AdRequestResult requestResult, int errorCode )
            {
                // 失败后销毁并重新尝试展示
                AdFacade.destroyAd(adPlacementId);
                AdFacade.tryShowAd( getActivity(), adPlacementId, this );
            }


            @Override
            public void onAdHidden ( AdRequestResult requestResult )
            {
                // Hiding the ad is what marks the reward: the placement is destroyed, adRewarded
                // is set to true and the prompt dismissed.
                AdFacade.destroyAd(adPlacementId);
                adRewarded = true;
                dismissDialog();
            }
        } );

        if ( !result )
        {
            FragmentActivity activity = getActivity();

            if ( activity != null )
            {
                Toast.makeText( activity, R.string.video_ad_preparing, Toast.LENGTH_SHORT ).show();
            }
        }
    }


    /**
     * Reports only the back key as handled, which keeps the dialog from treating it as a cancel.
     */
    private static boolean isBackKey (DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent )
    {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
