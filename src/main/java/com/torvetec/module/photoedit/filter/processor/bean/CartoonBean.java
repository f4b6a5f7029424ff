/*
 * Builds the body of a cartoon-style image request and turns it into a JSON string by hand in
 * toJsonString, using the field names as keys.
 */
package com.torvetec.module.photoedit.filter.processor.bean;

import com.torvetec.module.common.base.model.remote.net.bean.IGsonBean;

import org.json.JSONObject;

/**
 * 卡通接口请求体
 */
public class CartoonBean implements IGsonBean {

    private int template_id; // 模板id
    private String gender; // 性别
    private int ethnicity;  // 人种类型
    private int child_flag; // 童颜标记

    public CartoonBean() {
    }

    /**
     * child_flag is not set here and stays 0 unless setChild_flag is called later.
     */
    public CartoonBean(int template_id, String gender, int ethnicity) {
        this.template_id = template_id;
        this.gender = gender;
        this.ethnicity = ethnicity;
    }

    public int getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(int template_id) {
        this.template_id = template_id;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getEthnicity() {
        return ethnicity;
    }

    public void setEthnicity(int ethnicity) {
        this.ethnicity = ethnicity;
    }

    public int getChild_flag() {
        return child_flag;
    }

    public void setChild_flag(int child_flag) {
        this.child_flag = child_flag;
    }

    @Override
    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();
        // JSONObject.put declares JSONException, so it is caught here. On an exception the stack
        // trace is printed and the keys added so far are still returned. With four int/String
        // fields the result looks like
        // {"template_id":3,"gender":"...","ethnicity":1,"child_flag":0}.
        try {
            jsonObject.put("template_id", template_id);
            jsonObject.put("gender", gender);
            jsonObject.put("ethnicity", ethnicity);
            jsonObject.put("child_flag", child_flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
