package com.hd.wallpaper.backgrounds.wallpaper.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hd.wallpaper.backgrounds.wallpaper.model.WallpaperPagedModel;
import com.hd.wallpaper.backgrounds.wallpaperdetial.view.WallPaperDetialActivity;
import com.torvetec.module.common.base.model.bean.ContentInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * <br> ClassName:   WallpaperListActivity
 * <br> Description: 模块壁纸列表; shows the module's loaded wallpapers in the detail pager, from the
 * given position.
 */
public class WallpaperListActivity extends Activity {

    private static final String KEY_MODULE_ID = "module_id";
    private static final String KEY_INDEX = "index";

    public static void start(Context context, int moduleId, int index) {
        Intent intent = new Intent(context, WallpaperListActivity.class);
        intent.putExtra(KEY_MODULE_ID, moduleId);
        intent.putExtra(KEY_INDEX, index);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int moduleId = getIntent().getIntExtra(KEY_MODULE_ID, 0);
        int index = getIntent().getIntExtra(KEY_INDEX, 0);
        List<ContentInfoBean> list = WallpaperPagedModel.getInstance(this)
                .getContentLiveData(moduleId).getValue();
        if (list != null && index >= 0 && index < list.size()) {
            WallPaperDetialActivity.start(this, new ArrayList<>(list), null, index, moduleId, moduleId);
        }
        finish();
    }
}
