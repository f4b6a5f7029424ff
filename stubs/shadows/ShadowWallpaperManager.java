// Stands in for Robolectric's own WallpaperManager shadow, which can't load on SDK 35 (it names android.app.wallpaper.WallpaperDescription, an SDK 36 class): keeps the wallpapers set and the live wallpaper component in memory.
package shadows;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Implements(WallpaperManager.class)
public class ShadowWallpaperManager {

    private static final Map<Integer, Bitmap> images = new HashMap<>();
    private static ComponentName liveWallpaper;
    private static int lastId;

    @RealObject
    private WallpaperManager realManager;

    /** The picture last set for FLAG_SYSTEM or FLAG_LOCK, or null. */
    public static Bitmap getImage(int which) {
        return images.get(which);
    }

    @Implementation
    protected int setStream(InputStream stream, Rect visibleCropHint, boolean allowBackup, int which) {
        Bitmap bitmap = BitmapFactory.decodeStream(stream);
        for (int flag : new int[]{WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK}) {
            if ((which & flag) != 0) {
                images.put(flag, bitmap);
            }
        }
        return ++lastId;
    }

    @Implementation
    protected boolean setWallpaperComponent(ComponentName name) {
        liveWallpaper = name;
        return true;
    }

    /** The live wallpaper set through setWallpaperComponent, as the package manager describes it. */
    @Implementation
    protected WallpaperInfo getWallpaperInfo() throws Exception {
        if (liveWallpaper == null) {
            return null;
        }
        Field contextField = WallpaperManager.class.getDeclaredField("mContext");
        contextField.setAccessible(true);
        Context context = (Context) contextField.get(realManager);
        Intent intent = new Intent(WallpaperService.SERVICE_INTERFACE).setComponent(liveWallpaper);
        List<ResolveInfo> found = context.getPackageManager().queryIntentServices(intent, 128);
        return found.isEmpty() ? null : new WallpaperInfo(context, found.get(0));
    }

    @Implementation
    protected boolean isWallpaperSupported() {
        return true;
    }

    @Implementation
    protected boolean isSetWallpaperAllowed() {
        return true;
    }

    @Resetter
    public static void reset() {
        images.clear();
        liveWallpaper = null;
    }
}
