/*
 * Holds the one call the app controls and the in-call service it came from, and exposes answer,
 * hang-up, DTMF, speaker and mute actions on them. CallService calls init once, then bind for each
 * current call and unbind when none remain. A receiver registered at construction routes the
 * notification's end-call broadcast to hangUp. A Call.Callback relays the call becoming active or
 * destroyed as app-wide broadcasts.
 */
package com.torvetec.module.incall.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.InCallService;
import android.telecom.VideoProfile;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

/**
 * 通话信息管理, 监听通话结束, 获取静音状态, 挂断电话...
 */
public class CallStateManager {

    public Call call = null;
    /**
     * The reference is weak so the singleton does not keep the service reachable. Once it is
     * cleared or collected, getService returns null and the audio actions do nothing.
     */
    public WeakReference<InCallService> serviceRef; // 可以为空

    // Context.RECEIVER_NOT_EXPORTED (API 33)
    private static final int RECEIVER_NOT_EXPORTED = 0x4;

    private volatile static CallStateManager instance;
    private AudioManager audioManager;
    private CallAudioState audioState = null; // 保存扬声器切换前, 音频路由信息
    private Context appContext;

    /**
     * The receiver is registered on the application context. The notification's end-call
     * PendingIntent targets this package with the same action.
     */
    private CallStateManager(Context context) {
        appContext = context.getApplicationContext();
        audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (TextUtils.equals(intent.getAction(), "com.action.EndCall")) {
                    hangUp();
                }
            }
        };

        // 注册接收挂断的广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.action.EndCall");
        if (Build.VERSION.SDK_INT >= 33) {
            appContext.registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(receiver, filter);
        }
    }

    /**
     * Double-checked locking on the volatile field builds only one instance even if calls to init
     * race. Later calls ignore their context.
     */
    public static void init(Context context) {
        if (null == instance) {
            synchronized (CallStateManager.class) {
                if (null == instance) {
                    instance = new CallStateManager(context);
                }
            }
        }
    }

    public static CallStateManager getInstance() {
        if (null == instance) {
            throw new IllegalStateException("You must call init() first!");
        }
        return instance;
    }

    /**
     * 绑定电话服务
     */
    void bind(InCallService service, Call call) {
        // Replaces any earlier service and call references; CallService calls this again whenever
        // the current call changes.
        serviceRef = new WeakReference<>(service);
        this.call = call;
        this.call.registerCallback(callback);
    }

    /**
     * 取消绑定电话服务
     */
    void unbind() {
        // 恢复切换前的音频路由
        restoreAudioRoute();

        // Restoring runs before serviceRef is cleared, because restoreAudioRoute needs the service
        // to set the route.
        if (null != serviceRef) {
            serviceRef.clear();
            serviceRef = null;
        }
        if (this.call != null) {
            this.call.unregisterCallback(callback);
            this.call = null;
        }
    }

    /**
     * 接电
     */
    public void answer() {
        if (null != call) {
            call.answer(VideoProfile.STATE_AUDIO_ONLY);
        }
    }

    /**
     * 挂电
     */
    public void hangUp() {
        if (null != call) {
            call.disconnect();
        }
    }

    /**
     * 播放DTMF音符
     */
    public void playDtmfTone(char digit) {
        if (null != call) {
            // 先终止先前的音符
            call.stopDtmfTone();
            call.playDtmfTone(digit);
        }
    }

    /**
     * 切换扬声器扬音
     */
    public void toggleSpeaker() {
        InCallService service = getService();
        if (service != null) {
            // The speaker check reads AudioManager, while the saved state comes from the service.
            // If the speaker is already on and nothing was saved, restoreAudioRoute leaves the
            // route unchanged.
            if (!audioManager.isSpeakerphoneOn()) {
                // 保存音频路由
                audioState = service.getCallAudioState();
                // 扬声器扬音
                service.setAudioRoute(CallAudioState.ROUTE_SPEAKER);
            } else {
                // 恢复音频路由
                restoreAudioRoute();
            }
        }
    }

    /**
     * 切换是否静音
     */
    public void toggleMute() {
        InCallService service = getService();
        if (service != null) {
            // Sets the opposite of the current mute flag, so two toggles return to the original
            // state.
            boolean isMuted = service.getCallAudioState().isMuted();
            service.setMuted(!isMuted);
        }
    }

    /**
     * 电话信息回调
     */
    private Call.Callback callback = new Call.Callback() {

        @Override
        public void onStateChanged(Call call, int state) {
            // Only the change to STATE_ACTIVE is broadcast; other states are ignored.
            if (state == Call.STATE_ACTIVE) {
                Intent intent = new Intent();
                intent.setAction("com.state.active");
                appContext.sendBroadcast(intent);
            }
        }

        @Override
        public void onCallDestroyed(Call call) {
            Intent intent = new Intent();
            intent.setAction("com.state.destroyed");
            appContext.sendBroadcast(intent);
        }
    };

    private InCallService getService() {
        return (null == serviceRef) ? null : serviceRef.get();
    }

    /**
     * 恢复切换前的音频路由
     */
    private void restoreAudioRoute() {
        InCallService service = getService();
        if (null != service && null != audioState) {
            service.setAudioRoute(audioState.getRoute());
            audioState = null;
        }
    }

}
