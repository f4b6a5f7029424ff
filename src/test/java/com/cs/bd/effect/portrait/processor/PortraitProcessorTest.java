package com.cs.bd.effect.portrait.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.LiveData;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.cs.bd.effect.portrait.process.result.BitmapPairResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PortraitProcessorTest {

    /** FaceProcessTask and FaceApp's pipeline: model, mask, blend; the cut comes back at half size. */
    @Test
    public void cutsThePortrait() throws Exception {
        Bitmap photo = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 150, 100));

        LiveData<BitmapPairResult> live = PortraitProcessor.getInstance(RuntimeEnvironment.getApplication()).process(photo);
        long end = System.currentTimeMillis() + 5000;
        while (live.getValue() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        BitmapPairResult result = live.getValue();
        assertNotNull(result);
        assertTrue(result.isSuccess());
        assertEquals(photo, result.original);
        assertEquals(60, result.processed.getWidth());
        assertEquals(80, result.processed.getHeight());
    }
}
