package com.torvetec.module.figureedit.util.mapper;

import android.text.TextUtils;

import com.torvetec.module.common.base.model.bean.ContentInfoBean;
import com.torvetec.module.figureedit.bean.FigureItem;
import com.torvetec.module.figureedit.bean.MouldBean;

import io.reactivex.functions.Function;

/**
 * Content info → figure item; the zip is preferred to the plain file, and haslock 1 means locked.
 */
public class FigureItemsMapper implements Function<ContentInfoBean, FigureItem> {
    @Override
    public FigureItem apply(ContentInfoBean info) {
        String url = TextUtils.isEmpty(info.getZipdownurl()) ? info.getDownurl() : info.getZipdownurl();
        return new FigureItem(new MouldBean(info.getMapid(), info.getName(), info.getPreview(), url,
                info.getHaslock() == 1));
    }
}
