// Stand-in for the maker's ad SDK (com.cs.bd.ad) http.bean.BaseModuleDataItemBean: one ad source of a virtual module.
package com.cs.bd.ad.http.bean;

public class BaseModuleDataItemBean {
    private final int advDataSource;
    private final int onlineAdvType;
    private final String[] fbIds;

    public BaseModuleDataItemBean(int advDataSource, int onlineAdvType, String... fbIds) {
        this.advDataSource = advDataSource;
        this.onlineAdvType = onlineAdvType;
        this.fbIds = fbIds;
    }

    public int getAdvDataSource() {
        return advDataSource;
    }

    public int getOnlineAdvType() {
        return onlineAdvType;
    }

    public String[] getFbIds() {
        return fbIds;
    }
}
