/*
 * Ties muted, looping playback of one video in a SmallVideoView to its activity's lifecycle.
 * Playback starts on ON_START, stops on ON_STOP and is released on ON_DESTROY. The player is
 * static and shared, so starting here first stops any other view's playback.
 */
package com.torvetec.module.incall.helper;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.cs.bd.commerce.util.LogUtils;
import com.torvetec.module.common.view.SmallVideoView;

/**
 * 视频播放控制器
 */
public class VideoCtrl implements LifecycleObserver {

    public String videoUrl;
    public SmallVideoView videoView;
    /**
     * True only between ON_START and ON_STOP; startPlayback refuses to run at any other time.
     */
    private boolean started = false;

    public VideoCtrl(AppCompatActivity activity, String url, SmallVideoView view) {
        videoUrl = url;
        videoView = view;

        view.setLooping(true);
        view.setMuted(true);

        // If the activity is already started, the lifecycle replays ON_START to the new observer,
        // so playback begins at once.
        activity.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        started = true;
        startPlayback();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        started = false;
        stopPlayback();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        release();
    }

    public void release() {
        stopPlayback();
        // After release, videoUrl is empty, so any later startPlayback returns early.
        videoUrl = null;
        videoView = null;
    }

    private void startPlayback() {
        if (!started) {
            // 非前台状态, 忽略播放请求
            LogUtils.e("VideoCtrl", "尝试播放视频 : 失败, 当前非前台状态");
            return;
        }
        if (TextUtils.isEmpty(videoUrl)) {
            LogUtils.e("VideoCtrl", "尝试播放视频 : 失败, 视频数据为空");
            return;
        }
        try {
            LogUtils.i("VideoCtrl", "开始播放视频 : " + videoUrl);
            videoView.setVideoUrl(videoUrl);
            // The shared player is stopped before this view becomes the showing instance and is
            // given the URL.
            SmallVideoView.stopPlayer();
            SmallVideoView.sShowingInstance = videoView;
            SmallVideoView.startPlayer(videoUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopPlayback() {
        try {
            LogUtils.i("VideoCtrl", "停止播放视频");
            SmallVideoView.stopPlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
