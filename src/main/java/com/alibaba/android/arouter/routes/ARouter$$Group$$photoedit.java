package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.torvetec.module.photoedit.main.MainActivity;

import java.util.Map;

/**
 * Route group "photoedit", as ARouter's annotation processor would have written it.
 */
public class ARouter$$Group$$photoedit implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/photoedit/photoEditActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class,
                "/photoedit/photoEditActivity", "photoedit", null, -1, Integer.MIN_VALUE));
    }
}
