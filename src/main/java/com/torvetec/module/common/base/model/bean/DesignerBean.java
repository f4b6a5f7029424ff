package com.torvetec.module.common.base.model.bean;

import com.torvetec.module.common.base.model.remote.net.bean.IGsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * Gson-mapped designer of the store with their resources.
 */
public class DesignerBean implements IGsonBean, Serializable {

    private long tagId;
    private String headUrl;
    private String name;
    private String sign;
    private String banner;
    private CountBean count;
    private List<ContentInfoBean> resourceList;

    public long getTagId() {
        return tagId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSign() {
        return sign;
    }

    public String getBanner() {
        return banner;
    }

    public CountBean getCount() {
        return count;
    }

    public List<ContentInfoBean> getResourceList() {
        return resourceList;
    }
}
