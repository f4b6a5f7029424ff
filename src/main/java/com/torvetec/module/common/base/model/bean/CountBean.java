/*
 * Holds like, download and resource counts. The like and download getters add DEFAULT_COUNT_OFFSET
 * to the stored value, while the resource count is returned as stored.
 */
package com.torvetec.module.common.base.model.bean;

import com.torvetec.module.common.base.model.remote.net.bean.IGsonBean;

import java.io.Serializable;

public class CountBean implements IGsonBean, Serializable {
    /**
     * The offset is added on read only: a stored downCount of 0 reads back as 5396, and 100 reads
     * back as 5496.
     */
    public static final int DEFAULT_COUNT_OFFSET = 5396;

    private int likeCount;                // 关注数量
    private int downCount;                // 下载量
    private int resourceCount;  // 资源数量

    public int getLikeCount() {
        return likeCount + DEFAULT_COUNT_OFFSET;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getDownCount() {
        return downCount + DEFAULT_COUNT_OFFSET;
    }

    public void setDownCount(int downCount) {
        this.downCount = downCount;
    }

    public int getResourceCount() {
        return resourceCount;
    }

    public void setResourceCount(int resourceCount) {
        this.resourceCount = resourceCount;
    }
}
