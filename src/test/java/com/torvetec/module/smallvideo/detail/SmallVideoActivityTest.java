package com.torvetec.module.smallvideo.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvetec.module.common.base.model.remote.net.ApiConfig;
import com.torvetec.module.incall.CallInfoManager;
import com.torvetec.module.smallvideo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The call-show pager as the home opens it: the videos of the store module are listed, the
 * current one is liked and previewed; setting it as the call show waits for the reward video,
 * which never comes, so no call show is set.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoActivityTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void serve() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.contains("/module/125801") && path.contains("pageId=1")) {
                    String base = server.url("").toString();
                    return new MockResponse().setBody("{\"data\":{\"125801\":{\"moduleId\":125801,\"dataType\":2,"
                            + "\"contents\":[{\"contentInfo\":{\"mapid\":21,\"name\":\"Rain\","
                            + "\"videoUrl\":\"" + base + "v21.mp4\"}}]}}}");
                }
                if (path.endsWith(".mp4")) {
                    return new MockResponse().setBody("video");
                }
                return new MockResponse().setBody("{\"data\":{}}");
            }
        });
        server.start();
        ApiConfig.BASE_URL = server.url("").toString().replaceAll("/$", "");
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void listsLikesAndPreviewsTheVideoAndKeepsTheCallShowLockedWithoutAnAd() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmallVideoActivity.class)
                .putExtra("integer", 0);
        SmallVideoActivity activity = Robolectric.buildActivity(SmallVideoActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_container);
        for (int i = 0; i < 250 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 1); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View page = list.findViewHolderForAdapterPosition(0).itemView;

        page.findViewById(R.id.iv_like).performClick();
        assertTrue(activity.getSharedPreferences("small_video", Context.MODE_PRIVATE)
                .getStringSet("likes", null).contains("21"));
        page.findViewById(R.id.iv_to_preview).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.group_preview).getVisibility());

        page.findViewById(R.id.v_set_callshow_preview).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(CallInfoManager.getInstance(activity).getCallInfo());
    }
}
