package com.torvetec.module.figureedit.util.mapper;

import com.torvetec.module.common.base.model.bean.ContentBean;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;

import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.List;

/**
 * Category page → its contents.
 */
public class FigureContentRequest implements Function<ModuleDataBean, Iterable<ContentBean>> {
    @Override
    public Iterable<ContentBean> apply(ModuleDataBean bean) {
        List<ContentBean> contents = bean.getContents();
        return contents == null ? Collections.<ContentBean>emptyList() : contents;
    }
}
