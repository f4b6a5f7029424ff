/*
 * Carries the full description of one resource: name, category, price, icons, preview and download
 * links, version details, lock and payment codes, counts, and nested resource-type, content-config
 * and filter-kind beans. Nearly every member is a plain getter and setter pair that stores and
 * returns values unchecked. The one computed member, getTagIdString, reaches into the nested
 * content config to join its tag ids. The class is Serializable, so every nested bean it holds
 * must also be Serializable, or serialization throws NotSerializableException.
 */
package com.torvetec.module.common.base.model.bean;

import com.torvetec.module.common.base.model.remote.net.bean.IGsonBean;

import java.io.Serializable;
import java.util.List;

public class ContentInfoBean implements IGsonBean, Serializable {
    private String category;//所属分类
    private int stype;
    private String detail;
    private String banner;
    /**
     * This field and downloadcount below differ only in letter case and are separate fields, each
     * with its own accessors, so setting one never changes the other.
     */
    private long downloadCount;
    /**
     * A separate String; nothing in this class derives it from either long count.
     */
    private String downloadCount_s;
    private long downloadcount;//下载量
    private String name;
    private String price;
    private String icon;
    private int newStatus;

    private String markurl;

    private String zipdownurl;

    //下载地址
    private String downurl;

    private int downtype;

    private String videoUrl;

    //预览地址
    private String preview;

    private String dpreview;

    private int zipVersion;

    private int newlocktype;

    /**
     * Spelled resourctype, and distinct from resourceTypeInfo, which holds a nested bean rather
     * than an int.
     */
    private int resourctype;

    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    private String serialNum;

    private String animatedimages;

    public ResourceTypeBean getResourceTypeInfo() {
        return resourceTypeInfo;
    }

    public void setResourceTypeInfo(ResourceTypeBean resourceTypeInfo) {
        this.resourceTypeInfo = resourceTypeInfo;
    }

    private ResourceTypeBean resourceTypeInfo;//资源类型信息

    private int animated;

    private int mapid;
    private String pkgname;
    private String versionName;
    private String versionNumber;
    private String score;
    private String developer;
    private String from;
    /**
     * Kept as a String, unlike the numeric counts, so parse it before doing arithmetic.
     */
    private String picnum;//图片数量
    private String userhome;
    private String size;


    private int haslock;
    private int paytype;
    private int chargetype;


    private int unLockType;
    /**
     * Held as text; this class never parses it into a time value.
     */
    private String updateTime;
    /**
     * This boolean is separate from the int lock fields haslock, newlocktype and unLockType;
     * setting one of them updates none of the others.
     */
    private boolean unlocked;//是否解锁


    /**
     * The like and download getters of this bean add ContentConfigInoBean.DEFAULT_COUNT_OFFSET, so
     * counts read through it are not the stored values.
     */
    private ContentConfigInoBean contentConfigInfo;//内容配置信息
    //用户配置筛选信息

    public FilterKindBean kindConfig;

    public String getAnimatedimages() {
        return animatedimages;
    }

    public void setAnimatedimages(String animatedimages) {
        this.animatedimages = animatedimages;
    }

    public FilterKindBean getKindConfig() {
        return kindConfig;
    }

    /**
     * Implements Serializable itself because kindConfig is a non-transient field of the
     * Serializable outer class, so serializing the outer class serializes this too.
     */
    public static class FilterKindBean implements IGsonBean, Serializable {
        public static final int FILTER_TYPE_AGE = 6;
        public static final int FILTER_TYPE_NORMAL = 8;
        public static final int FILTER_TYPE_ART = 10;

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public long getDownloadcount() {
        return downloadcount;
    }

    public void setDownloadcount(long downloadcount) {
        this.downloadcount = downloadcount;
    }

    public int getStype() {
        return stype;
    }

    public void setStype(int stype) {
        this.stype = stype;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public int getPaytype() {
        return paytype;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }


    public int getMapid() {
        return mapid;
    }

    public void setMapid(int mapid) {
        this.mapid = mapid;
    }

    public String getPkgname() {
        return pkgname;
    }

    public void setPkgname(String pkgname) {
        this.pkgname = pkgname;
    }

    public int getChargetype() {
        return chargetype;
    }

    public void setChargetype(int chargetype) {
        this.chargetype = chargetype;
    }


    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getDpreview() {
        return dpreview;
    }

    public void setDpreview(String dpreview) {
        this.dpreview = dpreview;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getDeveloper() {
        return developer;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getUserhome() {
        return userhome;
    }

    public void setUserhome(String userhome) {
        this.userhome = userhome;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }


    public int getHaslock() {
        return haslock;
    }

    public void setHaslock(int haslock) {
        this.haslock = haslock;
    }

    public int getUnLockType() {
        return unLockType;
    }

    public void setUnLockType(int unLockType) {
        this.unLockType = unLockType;
    }


    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }


    public int getDowntype() {
        return downtype;
    }

    public void setDowntype(int downtype) {
        this.downtype = downtype;
    }

    public String getDownurl() {
        return downurl;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public String getMarkurl() {
        return markurl;
    }

    public void setMarkurl(String markurl) {
        this.markurl = markurl;
    }

    public String getZipdownurl() {
        return zipdownurl;
    }

    public void setZipdownurl(String zipdownurl) {
        this.zipdownurl = zipdownurl;
    }

    public int getNewStatus() {
        return newStatus;
    }

    public void setNewStatus(int newStatus) {
        this.newStatus = newStatus;
    }

    public String getPicnum() {
        return picnum;
    }

    public void setPicnum(String picnum) {
        this.picnum = picnum;
    }

    public int getResourctype() {
        return resourctype;
    }

    public void setResourctype(int resourctype) {
        this.resourctype = resourctype;
    }

    /**
     * Returns the nested bean itself, so changes made through it are seen by this ContentInfoBean.
     */
    public ContentConfigInoBean getContentConfigInfo() {
        return contentConfigInfo;
    }

    public void setContentConfigInfo(ContentConfigInoBean contentConfigInfo) {
        this.contentConfigInfo = contentConfigInfo;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public long getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(long downloadCount) {
        this.downloadCount = downloadCount;
    }

    public String getDownloadCount_s() {
        return downloadCount_s;
    }

    public void setDownloadCount_s(String downloadCount_s) {
        this.downloadCount_s = downloadCount_s;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public int getZipVersion() {
        return zipVersion;
    }

    public void setZipVersion(int zipVersion) {
        this.zipVersion = zipVersion;
    }

    public int getNewlocktype() {
        return newlocktype;
    }

    public void setNewlocktype(int newlocktype) {
        this.newlocktype = newlocktype;
    }

    public int getAnimated() {
        return animated;
    }

    public void setAnimated(int animated) {
        this.animated = animated;
    }


    /**
     * Joins the ids of the content config's tag list in list order, separated by commas with no
     * trailing comma: tags with ids 4 and 12 give "4,12". A null config, a null list or an empty
     * list gives the empty string.
     */
    public String getTagIdString() {
        StringBuffer stringBuffer = new StringBuffer();
        // Checking each link in turn avoids a NullPointerException when the config or its tag list
        // is absent.
        if (contentConfigInfo != null && contentConfigInfo.getTagList() != null && contentConfigInfo.getTagList().size() > 0) {
            List<TagBean> tagBeanList = contentConfigInfo.getTagList();

            if (tagBeanList != null && !tagBeanList.isEmpty()) {
                for (TagBean bean : tagBeanList) {
                    // getId is called on each element, so a null element in the list throws
                    // NullPointerException.
                    stringBuffer.append(bean.getId());

                    // indexOf finds the element's position so that the comma is skipped after the
                    // last one; a one-tag list yields just that id.
                    if (tagBeanList.indexOf(bean) < (tagBeanList.size() - 1)) {
                        stringBuffer.append(",");
                    }
                }
            }
        }

        return stringBuffer.toString();
    }
}
