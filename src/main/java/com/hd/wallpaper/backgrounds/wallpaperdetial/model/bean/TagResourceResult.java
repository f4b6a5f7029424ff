/*
 * Holds one page of tag search results and is the result type that
 * RemoteDetailSource.searchTagResources asks the request builder for. It carries the paging
 * numbers, the tag lists for the top area and the banner, and the wallpapers of that page. The
 * presenter appends datas to its own list after dropping any mapid it already holds. It passes
 * pageid and pages to the model's isLastPage to decide whether to show the no-more-data state.
 */
package com.hd.wallpaper.backgrounds.wallpaperdetial.model.bean;

import com.torvetec.module.common.base.model.bean.ContentInfoBean;
import com.torvetec.module.common.base.model.bean.TagBean;
import com.torvetec.module.common.base.model.remote.net.bean.IGsonBean;

import java.util.List;

/**
 * @desc 用于标签解析
 */
public class TagResourceResult implements IGsonBean {
    private int likeCount; // 点赞总数
    private int downCount; // 用户下载总数
    private int resourceCount; // 全部资源数
    private int pages; // 总页码数
    /**
     * Read together with pages after each page arrives, and the pair decides whether the end of
     * the results has been reached.
     */
    private int pageid; // 当前页码
    private List<TagBean> tagList; // 置顶列表TagList
    private List<TagBean> tagBanner; // Banner广告位大图
    /**
     * May be null or empty, in which case the presenter adds nothing to its list.
     */
    private List<ContentInfoBean> datas; // 资源列表

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getDownCount() {
        return downCount;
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

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public int getPageid() {
        return pageid;
    }

    public void setPageid(int pageid) {
        this.pageid = pageid;
    }

    public List<TagBean> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagBean> tagList) {
        this.tagList = tagList;
    }

    public List<TagBean> getTagBanner() {
        return tagBanner;
    }

    public void setTagBanner(List<TagBean> tagBanner) {
        this.tagBanner = tagBanner;
    }

    public List<ContentInfoBean> getDatas() {
        return datas;
    }

    public void setDatas(List<ContentInfoBean> datas) {
        this.datas = datas;
    }
}
