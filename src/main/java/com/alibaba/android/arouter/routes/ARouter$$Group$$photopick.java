package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.torvetec.module.photopick.album.AlbumActivity;
import com.torvetec.module.photopick.camera.CameraActivity;

import java.util.Map;

/**
 * Route group "photopick" of the picker module, as ARouter's annotation processor would have written it.
 */
public class ARouter$$Group$$photopick implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/photopick/photopickAlbum", RouteMeta.build(RouteType.ACTIVITY, AlbumActivity.class,
                "/photopick/photopickAlbum", "photopick", null, -1, Integer.MIN_VALUE));
        atlas.put("/photopick/photopickCamera", RouteMeta.build(RouteType.ACTIVITY, CameraActivity.class,
                "/photopick/photopickCamera", "photopick", null, -1, Integer.MIN_VALUE));
    }
}
