package com.torvetec.module.common.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

/**
 * Video view of the small-video pages and the call screen. One static player is shared; it
 * renders into the view set as sShowingInstance.
 */
public class SmallVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {

    public static SmallVideoView sShowingInstance;
    private static MediaPlayer sPlayer;

    private final TextureView textureView;
    private Surface surface;
    private boolean looping;
    private boolean muted;
    private String videoUrl;
    private VideoStateListener listener;

    public interface VideoStateListener {
        void onPlayStart();

        void onPlayStop();
    }

    public SmallVideoView(Context context) {
        this(context, null);
    }

    public SmallVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setVideoUrl(String url) {
        this.videoUrl = url;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoStateListener(VideoStateListener listener) {
        this.listener = listener;
    }

    /**
     * Plays url in the showing instance; the previous playback must be stopped first.
     */
    public static void startPlayer(String url) {
        SmallVideoView view = sShowingInstance;
        if (view == null || url == null) {
            return;
        }
        MediaPlayer player = new MediaPlayer();
        sPlayer = player;
        try {
            player.setDataSource(url);
            player.setLooping(view.looping);
            if (view.muted) {
                player.setVolume(0f, 0f);
            }
            if (view.surface != null) {
                player.setSurface(view.surface);
            }
            player.setOnPreparedListener(mp -> {
                if (sPlayer != mp) {
                    return;
                }
                mp.start();
                if (view.listener != null) {
                    view.listener.onPlayStart();
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            stopPlayer();
        }
    }

    public static boolean isPlaying() {
        return sPlayer != null;
    }

    public static void stopPlayer() {
        MediaPlayer player = sPlayer;
        sPlayer = null;
        if (player != null) {
            try {
                player.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            SmallVideoView view = sShowingInstance;
            if (view != null && view.listener != null) {
                view.listener.onPlayStop();
            }
        }
    }

    /**
     * Stops the shared player if it plays here, and drops this view's surface.
     */
    public void destroy() {
        if (sShowingInstance == this) {
            stopPlayer();
            sShowingInstance = null;
        }
        listener = null;
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (sShowingInstance == this && sPlayer != null) {
            sPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (sShowingInstance == this && sPlayer != null) {
            sPlayer.setSurface(null);
        }
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
