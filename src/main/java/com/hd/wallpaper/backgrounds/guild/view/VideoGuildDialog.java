/*
 * Shows a full-screen guide dialog that loops a short bundled demo video for the guide type on a
 * TextureView. It also shows the feature's tip text, a random usage percentage and two buttons.
 * Close and config both set dismissed, and configClicked tells them apart. Stopping the fragment
 * also dismisses, and the dismissCalled guard lets the base dismiss run once. The MediaPlayer is
 * created lazily when the texture's surface becomes available and is stopped and released in
 * onDestroy.
 */
package com.hd.wallpaper.backgrounds.guild.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvetec.module.common.dialog.DialogHandle;
import com.torvetec.module.common.util.ImageAnimUtils;
import com.qb.quwanptu.camera.R;

import java.io.IOException;
import java.util.Random;

/**
 * 视频引导弹框
 */
public class VideoGuildDialog extends DialogHandle
{
    /**
     * 主动关闭标志, true: 用户主动关闭弹框, false: 非用户主动
     */
    public boolean dismissed = false;

    /**
     * 点击配置功能按钮, true: 用户点击配置按钮, false: 非配置按钮操作
     */
    public boolean configClicked = false;

    /**
     * 引导功能类型
     */
    public int guildType = -1;

    /**
     * Looked up and wired only when the guide type has a video; otherwise it stays null and no
     * player is ever created.
     */
    private TextureView textureView;
    /**
     * Created on the first available surface, looped through its completion listener and released
     * in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    private Uri videoUri;

    /**
     * 防止重复关闭弹框
     */
    private boolean dismissCalled = false;


    @Override
    public void onCreate ( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);

        // Without arguments guildType stays -1, which maps below to no video and empty tip text.
        Bundle arguments = getArguments();

        if ( arguments != null )
        {
            guildType = arguments.getInt("GuildType");
        }
    }


    @Override
    public View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        Dialog dialog = getDialog();
        if ( dialog != null )
        {
            // Consumes the back key, so it cannot close the dialog; other keys are left to the
            // dialog.
            dialog.setOnKeyListener( (dialogInterface, keyCode, keyEvent ) -> isBackKey(dialogInterface, keyCode, keyEvent ));
        }

        return inflater.inflate(R.layout.dialog_video_guild, container, false);
    }


    @Override
    public void onViewCreated ( View view, Bundle savedInstanceState )
    {
        super.onViewCreated(view, savedInstanceState);

        Context context = view.getContext();
        TextView funcNameView = (TextView)view.findViewById(R.id.tv_tips_function);

        // Types 1, 2, 3, 5, 7 and 8 each pick a raw video and a tip. Types 4, 6 and -1 clear both.
        // Any other value sets neither, leaving videoUri as it was and the tip text as inflated.
        switch ( guildType )
        {
        case 1:
            videoUri = getGuideVideoUri( context, R.raw.video_old );
            funcNameView.setText(R.string.guild_tips_old);
            break ;

        case 2:
            videoUri = getGuideVideoUri( context, R.raw.video_filter );
            funcNameView.setText(R.string.guild_tips_filter);
            break ;

        case 3:
            videoUri = getGuideVideoUri( context, R.raw.video_figure );
            funcNameView.setText(R.string.guild_tips_figure);
            break ;

        case 6:
        case 4:
        case -1:
            videoUri = null;
            funcNameView.setText(null);
            break ;

        case 5:
            videoUri = getGuideVideoUri( context, R.raw.video_child );
            funcNameView.setText(R.string.guild_tips_child);
            break ;

        case 7:
            videoUri = getGuideVideoUri( context, R.raw.video_hair_change );
            funcNameView.setText(R.string.guild_tips_hair_change);
            break ;

        case 8:
            videoUri = getGuideVideoUri( context, R.raw.video_gender );
            funcNameView.setText(R.string.guild_tips_gender_change);
            break ;
        }

        // The video is wired up only when one was chosen above.
        if ( videoUri != null )
        {
            textureView = view.findViewById(R.id.texture);
            setupTextureView();
        }

        TextView usingRateView = (TextView)view.findViewById(R.id.tv_tips_random_number);
        Resources resources = view.getResources();

        Random random = new Random();
        // nextInt(5) yields 0 to 4, so the rate shown is 93 to 97. A draw of 2 fills the format
        // string with "95%".
        int rateNumber = random.nextInt(5) + 93;
        usingRateView.setText( String.format( resources.getString(R.string.using_rate_random), rateNumber + "%" ) );

        view.findViewById(R.id.iv_close).setOnClickListener( ( clickView ) -> onCloseClick(clickView) );
        view.findViewById(R.id.tv_config).setOnClickListener( ( clickView ) -> onConfigClick(clickView) );
        ImageAnimUtils.setupGuildImage((ImageView)view.findViewById(R.id.iv_anim));
    }


    /**
     * Close sets dismissed but clears configClicked, while onConfigClick sets both, so
     * configClicked alone tells the two buttons apart.
     */
    private void onCloseClick ( View clickView )
    {
        dismissed = true;
        configClicked = false;
        dismissDialog();
    }


    private void onConfigClick ( View clickView )
    {
        dismissed = true;
        configClicked = true;
        dismissDialog();
    }


    @Override
    public void onStart ()
    {
        super.onStart();

        // The window is made transparent, undimmed and full-screen with no decor padding, and
        // outside taps are ignored.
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
    }


    @Override
    public void onStop ()
    {
        super.onStop();
        // Leaving the screen closes the dialog, and dismissed stays false on this path, marking
        // the close as not made by the user.
        dismissDialog();
    }


    @Override
    public void dismissDialog ()
    {
        // Close, config and onStop can all reach this method, but only the first call is passed on
        // to the base dismiss.
        if ( !dismissCalled )
        {
            dismissCalled = true;
            super.dismissDialog();
        }
    }


    @Override
    public void onDestroy ()
    {
        super.onDestroy();

        if ( mediaPlayer != null )
        {
            // stop may throw if the player never reached a playable state, so both calls are
            // wrapped. The field is nulled either way.
            try
            {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            catch ( Exception exception )
            {
                exception.printStackTrace();
            }

            mediaPlayer = null;
        }
    }


    private Uri getGuideVideoUri ( Context context, int resId )
    {
        return Uri.parse( "android.resource://" + context.getPackageName() + "/" + resId );
    }


    private void setupTextureView ()
    {
        textureView.setSurfaceTextureListener( new TextureView.SurfaceTextureListener()
        {
            @Override
            public void onSurfaceTextureAvailable ( SurfaceTexture surface, int width, int height )
            {
                // Playback starts once the TextureView's SurfaceTexture exists, and a Surface
                // wrapping it is handed to the player.
                playVideo( new Surface(surface) );
            }


            @Override
            public void onSurfaceTextureSizeChanged ( SurfaceTexture surface, int width, int height )
            {
            }


            @Override
            public boolean onSurfaceTextureDestroyed ( SurfaceTexture surface )
            {
                // Returning false tells the TextureView not to release the SurfaceTexture itself
                // when it is destroyed.
                return false;
            }


            @Override
            public void onSurfaceTextureUpdated ( SurfaceTexture surface )
            {
            }
        } );
    }


    private void playVideo (Surface surface )
    {
        // Created lazily. The prepared callback starts playback, and the completion callback
        // starts it again from the beginning, so the clip loops.
        if ( mediaPlayer == null )
        {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener( MediaPlayer::start );
            mediaPlayer.setOnCompletionListener( MediaPlayer::start );
        }

        // A player that is already playing keeps its current surface. Otherwise it is reset so a
        // new surface and source can be set, then prepared asynchronously; playback begins in the
        // prepared listener.
        if ( !mediaPlayer.isPlaying() )
        {
            try
            {
                mediaPlayer.reset();
                mediaPlayer.setSurface(surface);
                mediaPlayer.setDataSource( textureView.getContext(), videoUri );
                mediaPlayer.prepareAsync();
            }
            catch ( IOException exception )
            {
                // IO errors from setDataSource are only printed, and the dialog stays up without
                // video.
                exception.printStackTrace();
            }
        }
    }


    private static boolean isBackKey (DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent )
    {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
