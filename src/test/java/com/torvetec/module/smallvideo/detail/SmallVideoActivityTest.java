package com.torvetec.module.smallvideo.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainLoop.waitFor;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.torvetec.module.incall.CallInfoManager;
import com.torvetec.module.smallvideo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import testing.StandinHosts;

/**
 * The call-show pager as the home opens it, on the stand-in store: the videos of the store module are listed with
 * their pictures, the current one is liked and previewed; setting it as the call show waits for the reward video,
 * which never comes, so no call show is set.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoActivityTest {

    @Rule
    public final StandinHosts hosts = new StandinHosts();

    @Test
    public void listsLikesAndPreviewsTheVideoAndKeepsTheCallShowLockedWithoutAnAd() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmallVideoActivity.class)
                .putExtra("integer", 0);
        SmallVideoActivity activity = Robolectric.buildActivity(SmallVideoActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_container);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View page = list.findViewHolderForAdapterPosition(0).itemView;
        ImageView picture = page.findViewById(R.id.iv_preview);
        waitFor(() -> ((BitmapDrawable) picture.getDrawable()).getBitmap() != null);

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
