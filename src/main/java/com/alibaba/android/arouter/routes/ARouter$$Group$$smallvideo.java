package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.torvetec.module.smallvideo.detail.SmallVideoActivity;

import java.util.Map;

/**
 * Route group "smallvideo" of the call-show module, as ARouter's annotation processor would have written it.
 */
public class ARouter$$Group$$smallvideo implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/smallvideo/smallvideoMain", RouteMeta.build(RouteType.ACTIVITY, SmallVideoActivity.class,
                "/smallvideo/smallvideoMain", "smallvideo", null, -1, Integer.MIN_VALUE));
    }
}
