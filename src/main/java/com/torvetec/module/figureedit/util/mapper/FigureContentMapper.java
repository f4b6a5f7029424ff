package com.torvetec.module.figureedit.util.mapper;

import com.torvetec.module.common.base.model.bean.ContentBean;
import com.torvetec.module.common.base.model.bean.ContentInfoBean;

import io.reactivex.functions.Function;

/**
 * Content → its info; a content without info gives an empty one, which FigureItemsRequest drops.
 */
public class FigureContentMapper implements Function<ContentBean, ContentInfoBean> {
    @Override
    public ContentInfoBean apply(ContentBean content) {
        ContentInfoBean info = content.getContentInfo();
        return info == null ? new ContentInfoBean() : info;
    }
}
