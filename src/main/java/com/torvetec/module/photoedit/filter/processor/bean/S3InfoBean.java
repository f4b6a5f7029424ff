/*
 * Carries the details of an image held in cloud storage: its key, etag, cloud tag and pixel size.
 * toJsonString writes all five into one JSON string. Height and width have setters but no getters,
 * so toJsonString is the only place their values are read.
 */
package com.torvetec.module.photoedit.filter.processor.bean;

import com.torvetec.module.common.base.model.remote.net.bean.IGsonBean;

import org.json.JSONObject;

/**
 *  S3服务返回信息
 */
public class S3InfoBean implements IGsonBean {

    private String key; // 云存储路径
    private String etag; // 校验字符串
    private int clound_tag; // 云端标记
    /**
     * Both dimensions stay 0 until their setters are called, and 0 is then written to the JSON.
     */
    private int image_height; // 图片尺寸：高
    private int image_width; // 尺寸：宽

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getClound_tag() {
        return clound_tag;
    }

    public void setClound_tag(int clound_tag) {
        this.clound_tag = clound_tag;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public void setImage_height(int image_height) {
        this.image_height = image_height;
    }

    public void setImage_width(int image_width) {
        this.image_width = image_width;
    }


    @Override
    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();
        // Any exception from put is only printed, and the JSON built up to that point is still
        // returned.
        try {
            jsonObject.put("key", key);
            jsonObject.put("etag", etag);
            jsonObject.put("image_height", image_height);
            jsonObject.put("image_width", image_width);
            jsonObject.put("clound_tag", clound_tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
