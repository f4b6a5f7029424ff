package com.torvetec.module.figureedit.util.mapper;

import com.torvetec.module.common.base.model.bean.ModuleDataBean;

import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.List;

/**
 * Main mould module → its child modules (the categories).
 */
public class FigureResponseMapper implements Function<ModuleDataBean, Iterable<ModuleDataBean>> {
    @Override
    public Iterable<ModuleDataBean> apply(ModuleDataBean bean) {
        List<ModuleDataBean> children = bean.getChildmodules();
        return children == null ? Collections.<ModuleDataBean>emptyList() : children;
    }
}
