package com.torvetec.module.figureedit.util.mapper;

import com.torvetec.module.common.base.model.bean.ModuleDataBean;
import com.torvetec.module.figureedit.bean.FigureCategory;

import io.reactivex.functions.Function;

/**
 * Child module → figure category.
 */
public class FigureResultMapper implements Function<ModuleDataBean, FigureCategory> {
    @Override
    public FigureCategory apply(ModuleDataBean bean) {
        return new FigureCategory(bean.getModuleId(), bean.getModuleName());
    }
}
