package com.torvetec.module.common.base.model.bean;

import com.torvetec.module.common.base.model.remote.net.bean.IGsonBean;

import java.io.Serializable;

/**
 * Gson-mapped tag of the store: id, name, picture, description and counts.
 */
public class TagBean implements IGsonBean, Serializable {

    private long id;
    private String name;
    private String pic;
    private String description;
    private CountBean count;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public String getDescription() {
        return description;
    }

    public CountBean getCount() {
        return count;
    }
}
