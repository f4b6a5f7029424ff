package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.torvetec.module.figureedit.ui.edit.EditActivity;

import java.util.Map;

/**
 * Route group "figureedit" of the figure module, as ARouter's annotation processor would have written it.
 */
public class ARouter$$Group$$figureedit implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/figureedit/figureEditActivity", RouteMeta.build(RouteType.ACTIVITY, EditActivity.class,
                "/figureedit/figureEditActivity", "figureedit", null, -1, Integer.MIN_VALUE));
    }
}
