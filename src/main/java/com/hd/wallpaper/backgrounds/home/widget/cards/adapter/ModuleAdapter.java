package com.hd.wallpaper.backgrounds.home.widget.cards.adapter;

import com.hd.wallpaper.backgrounds.home.widget.adapter.base.BaseRecyclerAdapter;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Inner list adapter of a card: items (contents or child modules, as dataList when they are
 * modules) and the click on one of them, on the base adapter's list and click.
 */
public abstract class ModuleAdapter extends BaseRecyclerAdapter {

    protected List items = super.dataList;
    protected List<ModuleDataBean> dataList = items;

    @Override
    public void setData(List data) {
        items = data != null ? data : new ArrayList();
        dataList = items;
        super.setData(items);
    }
}
