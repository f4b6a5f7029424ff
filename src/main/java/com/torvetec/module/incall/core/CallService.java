/*
 * Acts as the system's in-call service: it creates the CallStateManager singleton, binds it to
 * each call the system adds, posts a foreground notification and starts InCallActivity with the
 * call's type and number. When a call is removed it tears everything down if no calls remain, or
 * else rebinds the manager and notification to the first remaining call. The call type and number
 * are worked out here and shared by the notification and the activity intent.
 */
package com.torvetec.module.incall.core;

import android.content.Intent;
import android.telecom.Call;
import android.telecom.InCallService;

import com.torvetec.module.incall.InCallActivity;
import com.torvetec.module.incall.helper.NotificationHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class CallService extends InCallService {

    @Override
    public void onCreate() {
        super.onCreate();
        // init must run before any getInstance call, and the later callbacks here rely on that.
        CallStateManager.init(getApplicationContext());
    }

    @Override
    public void onCallAdded(Call call) {
        super.onCallAdded(call);
        CallStateManager.getInstance().bind(this, call);
        showCallNotification(call);
        // 启动接电界面
        startActivity(createCallIntent(call));
    }

    @Override
    public void onCallRemoved(Call call) {
        super.onCallRemoved(call);
        if (getCalls().isEmpty()) {
            CallStateManager.getInstance().unbind();
            hideCallNotification();
        } else {
            // The manager tracks a single call, so when several calls are left, the first in
            // getCalls() becomes the current one.
            Call remaining = getCalls().get(0);
            CallStateManager.getInstance().bind(this, remaining);
            showCallNotification(remaining);
        }
    }

    private void showCallNotification(Call call) {
        NotificationHelper.showOngoingCall(
                this,
                createCallIntent(call),
                getPhoneNumber(call),
                getCallTypeText(getCallType(call)));
    }

    private void hideCallNotification() {
        NotificationHelper.stopOngoingCall(this);
    }

    private Intent createCallIntent(Call call) {
        int callType = getCallType(call);
        String phoneNumber = getPhoneNumber(call);
        return InCallActivity.createIntent(getBaseContext(), callType, phoneNumber);
    }

    /**
     * 获得来接/去点类型 (1: 来电, 2: 去电, 0: 其他)
     */
    private int getCallType(Call call) {
        // A call added in STATE_RINGING maps to 1, and one in DIALING or CONNECTING maps to 2. Any
        // other state, such as ACTIVE, gives 0 and an empty type text.
        switch (call.getState()) {
            case Call.STATE_RINGING:
                return 1;
            case Call.STATE_DIALING:
            case Call.STATE_CONNECTING:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * 获得来电或去电的电话号码
     */
    private String getPhoneNumber(Call call) {
        if (call.getDetails().getHandle() == null) {
            // withheld number
            return "";
        }
        String phoneNumber = call.getDetails().getHandle().toString();
        // Drops the four-character scheme prefix, so tel:%2B123 becomes %2B123, which decoding
        // then turns into +123.
        phoneNumber = phoneNumber.substring(4);
        try {
            phoneNumber = URLDecoder.decode(phoneNumber, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // ignore
        }
        return phoneNumber;
    }

    /**
     * 获得来接/去电文本
     */
    private String getCallTypeText(int callType) {
        switch (callType) {
            case 1:
                return "来电";
            case 2:
                return "去电";
            default:
                return "";
        }
    }
}
