/*
 * Holds a module id, a resource type id and a name. It has no setters; the protected constructor
 * fills the fields from a Parcel.
 */
package com.torvetec.module.common.base.model.bean;

import android.os.Parcel;

import com.torvetec.module.common.base.model.remote.net.bean.IGsonBean;

import java.io.Serializable;

public class ResourceTypeBean implements IGsonBean, Serializable {

    private int moduleId;
    private int resourceTypeId;
    private String resourceType;


    protected ResourceTypeBean(Parcel in) {
        // The reads run in this order, so the parcel must hold an int, a string and an int in the
        // same sequence.
        resourceTypeId = in.readInt();
        resourceType = in.readString();
        moduleId = in.readInt();
    }


}
