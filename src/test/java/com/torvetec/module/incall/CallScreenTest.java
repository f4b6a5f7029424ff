package com.torvetec.module.incall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telecom.Call;
import android.telecom.InCallAdapter;
import android.telecom.Phone;
import android.telecom.PhoneAccountHandle;
import android.view.View;
import android.widget.TextView;

import com.torvetec.module.common.view.SmallVideoView;
import com.torvetec.module.incall.core.CallService;
import com.torvetec.module.smallvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import testing.ProcessState;

/**
 * A ringing call added by Telecom: CallService posts the call notification and opens the call
 * screen, which shows the ringing state with the number, the unknown-contact name and the saved
 * call show's video; DIAL finds the call screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CallScreenTest {

    @Test
    public void aRingingCallPostsTheNotificationAndOpensTheRingingScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a call show saved as the video page saves it; its path and cover hold "_"
        ProcessState.forget(CallInfoManager.class, "instance");
        CallInfoManager.CallInfo saved = new CallInfoManager.CallInfo();
        saved.id = "21";
        saved.videoUrl = app.getFilesDir() + "/callshow_21.mp4";
        saved.imageUrl = "http://127.0.0.1:1/cover_21.jpg";
        CallInfoManager.getInstance(app).saveCallInfo(saved);
        Call call = ReflectionHelpers.callConstructor(Call.class,
                ClassParameter.from(Phone.class, null),
                ClassParameter.from(String.class, "call1"),
                ClassParameter.from(InCallAdapter.class, null),
                ClassParameter.from(String.class, app.getPackageName()),
                ClassParameter.from(int.class, 35));
        Call.Details details = new Call.Details(Call.STATE_RINGING, "call1", Uri.parse("tel:10086"), 1, null, 1,
                (PhoneAccountHandle) null, 0, 0, null, 0L, null, 0, null, new Bundle(), new Bundle(), 0L, null,
                Call.Details.DIRECTION_INCOMING, 0, null);
        org.robolectric.shadows.ShadowCall shadowCall = Shadow.extract(call);
        shadowCall.setDetails(details);
        shadowCall.setState(Call.STATE_RINGING);

        CallService service = Robolectric.buildService(CallService.class).create().get();
        service.onCallAdded(call);

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("10086", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(InCallActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals(1, screen.getIntExtra("CallType", 0));

        InCallActivity activity = Robolectric.buildActivity(InCallActivity.class, screen).setup().get();
        assertEquals("10086", ((TextView) activity.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals(activity.getString(R.string.default_contact_name),
                ((TextView) activity.findViewById(R.id.tv_contact_name)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_call_answer).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container_call).getVisibility());
        assertEquals(saved.videoUrl, ((SmallVideoView) activity.findViewById(R.id.svv_video)).getVideoUrl());
        ProcessState.forget(CallInfoManager.class, "instance");
    }

    @Test
    public void aCallShowSavedWithoutCoverIsReadBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProcessState.forget(CallInfoManager.class, "instance");
        CallInfoManager.CallInfo saved = new CallInfoManager.CallInfo();
        saved.id = "22";
        saved.videoUrl = app.getFilesDir() + "/callshow_22.mp4";
        saved.imageUrl = "";
        CallInfoManager.getInstance(app).saveCallInfo(saved);
        ProcessState.forget(CallInfoManager.class, "instance");

        CallInfoManager.CallInfo read = CallInfoManager.getInstance(app).getCallInfo();
        assertNotNull("the saved call show", read);
        assertEquals(saved.videoUrl, read.videoUrl);
        assertEquals("", read.imageUrl);
        ProcessState.forget(CallInfoManager.class, "instance");
    }

    @Test
    public void dialResolvesToTheCallScreenAsTheDialerRoleNeeds() {
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        for (Intent dial : new Intent[]{new Intent(Intent.ACTION_DIAL), new Intent(Intent.ACTION_DIAL, Uri.parse("tel:1"))}) {
            assertEquals(InCallActivity.class.getName(), packages.resolveActivity(dial, 0).activityInfo.name);
        }
    }
}
