package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.hd.wallpaper.backgrounds.home.view.ContainerActivity;
import com.hd.wallpaper.backgrounds.home.view.home.NewHomeActivity;

import java.util.Map;

/**
 * Route group "main" of the app, as ARouter's annotation processor would have written it.
 */
public class ARouter$$Group$$main implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/main/newHomeActivity", RouteMeta.build(RouteType.ACTIVITY, NewHomeActivity.class,
                "/main/newHomeActivity", "main", null, -1, Integer.MIN_VALUE));
        atlas.put("/main/containerActivity", RouteMeta.build(RouteType.ACTIVITY, ContainerActivity.class,
                "/main/containerActivity", "main", null, -1, Integer.MIN_VALUE));
    }
}
