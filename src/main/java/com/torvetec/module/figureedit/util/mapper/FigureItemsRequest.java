package com.torvetec.module.figureedit.util.mapper;

import android.text.TextUtils;

import com.torvetec.module.common.base.model.bean.ContentInfoBean;

import io.reactivex.functions.Predicate;

/**
 * Keeps contents that are moulds: an id and a zip or file to download.
 */
public class FigureItemsRequest implements Predicate<ContentInfoBean> {
    @Override
    public boolean test(ContentInfoBean info) {
        return info.getMapid() != 0
                && !(TextUtils.isEmpty(info.getZipdownurl()) && TextUtils.isEmpty(info.getDownurl()));
    }
}
