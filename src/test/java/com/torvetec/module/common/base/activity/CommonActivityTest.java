package com.torvetec.module.common.base.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hd.wallpaper.backgrounds.home.view.ContainerActivity;
import com.qb.quwanptu.camera.R;
import com.torvetec.module.framework.image.ImageLoader;
import com.torvetec.module.framework.image.glide.GlideRequests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommonActivityTest {

    @Test
    public void normalStyleScreenGetsTheToolbarAfterItsExtrasAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra("title", "Settings");
        ActivityController<ContainerActivity> controller =
                Robolectric.buildActivity(ContainerActivity.class, intent).setup();
        ContainerActivity activity = controller.get();

        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(R.id.toolbar_title, ((ViewGroup) root.getChildAt(0)).getChildAt(1).getId());
        assertEquals(R.id.fl_container, root.getChildAt(1).getId());
        assertEquals("Settings", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());

        activity.findViewById(R.id.toolbar_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void imageLoaderHandsOutGlideRequests() {
        ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class).setup().get();
        GlideRequests requests = ImageLoader.with(activity);
        assertNotNull(requests);
    }
}
