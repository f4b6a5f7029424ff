package com.torvetec.module.figureedit.util.mapper;

import com.torvetec.module.common.base.model.bean.ModuleDataBean;

import io.reactivex.functions.Predicate;

/**
 * Keeps only the home category (home true) or every category but the home one (home false).
 */
public class FigureListRequest implements Predicate<ModuleDataBean> {
    private final boolean home;
    private final Integer homeId;

    public FigureListRequest(boolean home, Integer homeId) {
        this.home = home;
        this.homeId = homeId;
    }

    @Override
    public boolean test(ModuleDataBean bean) {
        return home == (bean.getModuleId() == homeId);
    }
}
