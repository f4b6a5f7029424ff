package com.torvetec.module.photoedit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FaceDetectorTest {

    static Bitmap photo(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                bitmap.setPixel(x, y, Color.rgb(x * 255 / w, y * 255 / h, 128));
            }
        }
        return bitmap;
    }

    /** FaceDetector over FaceSdk, OptimizationRecognize, NativeFaceApi and the tilite classifiers. */
    @Test
    public void countsOneFaceAndGivesJawPointsFromTheImageSize() {
        FaceDetector.init(RuntimeEnvironment.getApplication());
        Bitmap bitmap = photo(200, 300);

        assertEquals(1, FaceDetector.getInstance().detectFaceCount(bitmap));
        PointF[] points = FaceDetector.getInstance().detectFacePoints(bitmap);
        assertNotNull(points);
        // points 0 and 32: the two ends of the jaw contour, at the sides of the face box
        assertEquals(50f, points[0].x, 0.5f);
        assertEquals(150f, points[0].y, 0.5f);
        assertEquals(150f, points[1].x, 0.5f);
        assertEquals(150f, points[1].y, 0.5f);
    }

    @Test
    public void blankImageHasNoFace() {
        FaceDetector.init(RuntimeEnvironment.getApplication());
        Bitmap blank = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);

        assertEquals(0, FaceDetector.getInstance().detectFaceCount(blank));
        assertEquals(null, FaceDetector.getInstance().detectFacePoints(blank));
    }
}
