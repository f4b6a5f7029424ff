package com.torvetec.module.figureedit.util.mapper;

import android.text.TextUtils;

import com.torvetec.module.figureedit.bean.FigureItem;

import io.reactivex.functions.Function;

/**
 * A mould without a preview picture previews its own file (gif moulds).
 */
public class FigureContentFilter implements Function<FigureItem, FigureItem> {
    @Override
    public FigureItem apply(FigureItem item) {
        if (TextUtils.isEmpty(item.getMould().preview)) {
            item.getMould().preview = item.getMould().downloadUrl;
        }
        return item;
    }
}
