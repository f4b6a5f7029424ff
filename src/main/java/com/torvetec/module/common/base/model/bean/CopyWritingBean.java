package com.torvetec.module.common.base.model.bean;

import com.torvetec.module.common.base.model.remote.net.bean.IGsonBean;

import java.io.Serializable;

/**
 * Gson-mapped texts of a module or content: title, subtitle, description.
 */
public class CopyWritingBean implements IGsonBean, Serializable {

    private String title;
    private String subTitle;
    private String description;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getDescription() {
        return description;
    }
}
