package com.torvetec.module.photoedit.filter.processor.bean;

import com.torvetec.module.common.base.model.remote.net.bean.IGsonBean;

/**
 * 人脸识别结果: gender and ethnicity, as the cartoon API takes them.
 */
public class FaceInfoBean implements IGsonBean {

    private String gender; // 性别
    private int ethnicity; // 人种类型

    public String getGender() {
        return gender;
    }

    public int getEthnicity() {
        return ethnicity;
    }
}
