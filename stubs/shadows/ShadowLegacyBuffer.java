// Stands in for the portrait renderer's OpenGL offscreen buffer (com.cs.bd.effect.portrait.old.LegacyBuffer), which draws nothing on the JVM: hands back the input bitmap.
package shadows;

import android.graphics.Bitmap;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Method;

@Implements(className = "com.cs.bd.effect.portrait.old.LegacyBuffer")
public class ShadowLegacyBuffer {
    private Bitmap input;

    @Implementation
    protected void __constructor__(int width, int height) {
    }

    @Implementation
    protected void render(@ClassName("com.cs.bd.effect.portrait.old.LegacyProcessor") Object processor) {
        try {
            Method getBitmap = processor.getClass().getMethod("getBitmap");
            input = (Bitmap) getBitmap.invoke(processor);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected Bitmap getBitmap() {
        return input == null ? null : input.copy(Bitmap.Config.ARGB_8888, true);
    }

    @Implementation
    protected void release() {
        input = null;
    }
}
