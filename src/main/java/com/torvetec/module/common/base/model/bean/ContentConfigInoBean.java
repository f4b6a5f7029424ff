/*
 * Holds per-content counters, a collection status, and tag and designer lists. The like and
 * download getters return the stored value plus DEFAULT_COUNT_OFFSET, while the collection getters
 * return raw values. Setters always store their input unchanged.
 */
package com.torvetec.module.common.base.model.bean;

import com.torvetec.module.common.base.model.remote.net.bean.IGsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * 内容配置信息
 */

public class ContentConfigInoBean implements IGsonBean, Serializable {

    /**
     * The offset is added on read only: a stored likeCount of 10 reads back as 846. Passing a read
     * value back into the setter adds the offset twice, so 846 would read as 1682.
     */
    public static final int DEFAULT_COUNT_OFFSET = 836;
    private int likeCount;                // 喜欢数量
    private int downCount;                // 下载量
    private int collectionCount;        // 收藏数量
    private int collectionStatus;        // 是否收藏过
    private List<TagBean> tagList;
    private List<DesignerBean> designerList;
    private TagBean tagInfo;


    public int getLikeCount() {
        // A stored count near Integer.MAX_VALUE plus the offset overflows int and reads back
        // negative.
        return likeCount + DEFAULT_COUNT_OFFSET;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public TagBean getTagInfo() {
        return tagInfo;
    }

    public void setTagInfo(TagBean tagInfo) {
        this.tagInfo = tagInfo;
    }

    public int getDownCount() {
        return downCount + DEFAULT_COUNT_OFFSET;
    }

    public void setDownCount(int downCount) {
        this.downCount = downCount;
    }

    /**
     * Unlike the like and download getters, this getter adds no offset.
     */
    public int getCollectionCount() {
        return collectionCount;
    }

    public void setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
    }

    public int getCollectionStatus() {
        return collectionStatus;
    }

    public void setCollectionStatus(int collectionStatus) {
        this.collectionStatus = collectionStatus;
    }

    public List<TagBean> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagBean> tagList) {
        this.tagList = tagList;
    }

    public List<DesignerBean> getDesignerList() {
        return designerList;
    }

    public void setDesignerList(List<DesignerBean> designerList) {
        this.designerList = designerList;
    }

}
