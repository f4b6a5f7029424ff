package com.hd.wallpaper.backgrounds.mylike;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainLoop.waitFor;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hd.wallpaper.backgrounds.util.WallpaperHelper;
import com.hd.wallpaper.backgrounds.wallpaperdetial.view.WallPaperDetialActivity;
import com.qb.quwanptu.camera.R;
import com.torvetec.module.common.base.model.bean.ContentInfoBean;
import com.torvetec.module.common.base.model.bean.TagBean;
import com.torvetec.module.common.base.model.bean.WallpaperBean;
import com.torvetec.module.common.base.model.local.LikeWallpaperDao;
import com.torvetec.module.common.base.model.local.WallPaperDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.Single;

/**
 * My likes: the liked wallpapers newest first with their download state, multi-delete, the
 * access gate for charged downloads, and the tap into the detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class MyLikeActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        LikeWallpaperDao dao = new LikeWallpaperDao(new WallPaperDbHelper(app));
        // An older free wallpaper that is already downloaded, and a newer charged one
        WallpaperBean old = like(1, 0, 1000L);
        await(dao.addLike(old));
        await(dao.addLike(like(2, 1, 2000L)));
        File file = new File(WallpaperHelper.getLocalPath(WallpaperHelper.getWallpaperUrl(app, old)));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
    }

    private static WallpaperBean like(int mapId, int chargeType, long addTime) {
        WallpaperBean bean = new WallpaperBean();
        bean.setMapId(mapId);
        bean.setPreview("http://127.0.0.1:9/img/wp" + mapId);
        bean.setDownloadUrl("http://127.0.0.1:9/img/wp" + mapId);
        bean.setChargeType(chargeType);
        bean.setmAddDbTime(addTime);
        return bean;
    }

    private static void await(Single<Boolean> write) throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        write.subscribe((ok, error) -> done.set(true));
        waitFor(done::get);
    }

    private MyLikeActivity open() throws Exception {
        MyLikeActivity.start(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        MyLikeActivity activity = Robolectric.buildActivity(MyLikeActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_like);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        layout(activity);
        return activity;
    }

    private static void layout(MyLikeActivity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 320, 2000);
    }

    private static String status(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.tv_status)).getText().toString();
    }

    @Test
    public void likesShowNewestFirstAndAreDeletedAndOpened() throws Exception {
        MyLikeActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_like);
        assertEquals(activity.getString(R.string.my_like_download), status(list, 0));
        assertEquals(activity.getString(R.string.my_like_downloaded), status(list, 1));

        // Tap opens the detail page on the tapped like
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(WallPaperDetialActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("key_position", -1));

        // Edit, select the newest, delete: the row leaves the list and the table
        activity.findViewById(R.id.toolbar_right).performClick();
        layout(activity);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        activity.findViewById(R.id.tv_delete).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, countLikes());
    }

    @Test
    public void chargedLikeIsNotDownloadedWithoutAccess() throws Exception {
        MyLikeActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_like);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_status).performClick();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(activity.getString(R.string.my_like_download), status(list, 0));
    }

    @Test
    public void likeWhoseLastTagHasNoNameOpensWithBothTags() throws Exception {
        WallpaperBean tagged = like(2, 1, 2000L);
        tagged.setTagIds("3,7");
        tagged.setTags("Sea,");
        await(new LikeWallpaperDao(new WallPaperDbHelper(app)).addLike(tagged));
        RecyclerView list = open().findViewById(R.id.rv_like);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        List<ContentInfoBean> opened = (List<ContentInfoBean>) detail.getSerializableExtra("key_list");
        List<TagBean> tags = opened.get(0).getContentConfigInfo().getTagList();
        assertEquals(2, tags.size());
        assertEquals("Sea", tags.get(0).getName());
        assertEquals("", tags.get(1).getName());
    }

    private int countLikes() {
        try (Cursor c = new WallPaperDbHelper(app).getReadableDatabase().rawQuery("SELECT _id FROM like_wallpaper", null)) {
            return c.getCount();
        }
    }
}
