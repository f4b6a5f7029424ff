/*
 * Holds one wallpaper's display, download, designer, tag and counter fields so it can be passed
 * between Android components as a Parcelable and stored in the local like table. getWallPagerBean
 * flattens a ContentInfoBean into this bean, joining its tag list into comma-separated id and name
 * strings and keeping only the first designer. getConetnInfo rebuilds a ContentInfoBean from those
 * strings. writeToParcel and the Parcel constructor must handle the fields in the same order, and
 * LikeWallpaperDao writes and reads the same fields as table columns.
 */
package com.torvetec.module.common.base.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.torvetec.module.common.base.model.remote.net.bean.IGsonBean;

import java.util.ArrayList;
import java.util.List;

public class WallpaperBean implements Parcelable, IGsonBean {

  public static final int DEFAULT_COUNT_OFFSET = -1 + 6814;

  /**
   * 美图的map_id
   */
  private int mapId;
  /**
   * 壁纸售价
   */
  private String price;

  /**
   * 模块id
   */
  private int moduleId;

  /**
   * 美图预览图
   */
  private String preview;
  /**
   * Second preview address, copied to and from ContentInfoBean's dpreview and stored in the
   * dpreview column.
   */
  private String dPreview;
  /**
   * 美图下载地址
   */
  private String downloadUrl;

  /**
   * 美图视频播放地址
   */
  private String videoUrl;
  /**
   * 设计师头像
   */
  private String designerHead;

  /**
   * 设计师名字
   */
  private String designerName;
  /**
   * 图片标签ids，如有多个则用","分割
   */
  private String tagIds;
  /**
   * 图片标签名字，如有多个则用","分割
   */
  private String tags;
  /**
   * 图片下载数
   */
  private int downloadCount;
  /**
   * 图片点赞数
   */
  private int likeCount;
  /**
   * Carried through the Parcel only: neither converter nor the like table sets or stores it, so it
   * stays 0 on beans built there.
   */
  private int followed;

  /**
   * 是否已上传，如未设置，默认为否
   */
  private int isUploaded;
  /**
   * Time the bean was added to the like table, read from its add_time column; 0 means unset, and
   * buildLikeValues then writes the current time instead.
   */
  private long mAddDbTime;

  /**
   *  收费类型
   */
  private int chargeType;

  public WallpaperBean() {
  }

  public static final Creator<WallpaperBean> CREATOR = new Creator<WallpaperBean>() {
    @Override
    public WallpaperBean createFromParcel(Parcel source) {
      return new WallpaperBean(source);
    }

    @Override
    public WallpaperBean[] newArray(int size) {
      return new WallpaperBean[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * The field order here is the wire format, and the Parcel constructor reads the same sequence
   * starting with mapId, chargeType, price. Any added or moved field must change in both places
   * together, or every later field is read from the wrong slot.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.mapId);
    dest.writeInt(this.chargeType);
    dest.writeString(this.price);
    dest.writeString(this.preview);
    dest.writeString(this.dPreview);
    dest.writeString(this.downloadUrl);
    dest.writeString(this.videoUrl);
    dest.writeString(this.designerHead);
    dest.writeString(this.designerName);
    dest.writeString(this.tagIds);
    dest.writeString(this.tags);
    dest.writeInt(this.downloadCount);
    dest.writeInt(this.likeCount);
    dest.writeInt(this.followed);
    dest.writeInt(this.moduleId);
    dest.writeInt(this.isUploaded);
    dest.writeLong(this.mAddDbTime);
  }

  /**
   * Restores a bean written by writeToParcel, reading exactly its sequence of two ints, nine
   * strings, five ints and a final long.
   */
  protected WallpaperBean(Parcel in) {
    this.mapId = in.readInt();
    this.chargeType = in.readInt();
    this.price = in.readString();
    this.preview = in.readString();
    this.dPreview = in.readString();
    this.downloadUrl = in.readString();
    this.videoUrl = in.readString();
    this.designerHead = in.readString();
    this.designerName = in.readString();
    this.tagIds = in.readString();
    this.tags = in.readString();
    this.downloadCount = in.readInt();
    this.likeCount = in.readInt();
    this.followed = in.readInt();
    this.moduleId = in.readInt();
    this.isUploaded = in.readInt();
    this.mAddDbTime = in.readLong();
  }

  /**
   * Returns null for a null bean; otherwise it copies the base fields and takes moduleId from the
   * caller, not from the bean. Tags, designer and counters are filled only when the content config
   * is present, so without it they stay null or 0. followed, isUploaded and mAddDbTime are never
   * set here.
   */
  public static WallpaperBean getWallPagerBean(int moduleId, ContentInfoBean bean) {
    if (null != bean) {
      WallpaperBean item = new WallpaperBean();
      item.setMapId(bean.getMapid());
      item.setPrice(bean.getPrice());
      item.setPreview(bean.getPreview());
      item.setDPreview(bean.getDpreview());
      item.setDownloadUrl(bean.getDownurl());
      item.setVideoUrl(bean.getVideoUrl());
      item.setModuleId(moduleId);
      item.setChargeType(bean.getChargetype());

      if (bean.getContentConfigInfo() != null) {
        ContentConfigInoBean configInoBean = bean.getContentConfigInfo();
        List<TagBean> tagList = configInoBean.getTagList();
        List<DesignerBean> designerList = configInoBean.getDesignerList();
        // A null or empty tag list leaves tagIds and tags null, which getConetnInfo treats as
        // having no tags.
        if (null != tagList && !tagList.isEmpty()) {
          StringBuffer ids = new StringBuffer();
          StringBuffer tags = new StringBuffer();
          for (TagBean tag : tagList) {
            ids.append(tag.getId());
            // A comma follows an entry unless indexOf places it last, so tags with ids 3, 7, 9 and
            // names Sky, Sea, Sun give "3,7,9" and "Sky,Sea,Sun", aligned by position.
            if (tagList.indexOf(tag) < tagList.size() - 1) {
              ids.append(",");
            }
            tags.append(tag.getName());
            if (tagList.indexOf(tag) < tagList.size() - 1) {
              tags.append(",");
            }
          }
          item.setTagIds(ids.toString());
          item.setTags(tags.toString());
        }
        if (null != designerList && !designerList.isEmpty()) {
          // Only the first designer is kept; a null first entry leaves both designer fields null
          // even if later entries exist.
          DesignerBean designerBean = designerList.get(0);
          if (null != designerBean) {
            item.setDesignerHead(designerBean.getHeadUrl());
            item.setDesignerName(designerBean.getName());
          }
        }
        item.setLikeCount(configInoBean.getLikeCount());
        item.setDownloadCount(configInoBean.getDownCount());
      }
      return item;
    }
    return null;
  }


  /**
   * 本地美图还原实体内容逻辑
   */
  public static ContentInfoBean getConetnInfo(WallpaperBean item) {
    // Returns null for a null item; otherwise it always attaches a config holding a one-entry
    // designer list, built even when both designer fields are null.
    if (null != item) {
      ContentInfoBean localInfo = new ContentInfoBean();
      localInfo.setMapid(item.getMapId());
      localInfo.setPrice(item.getPrice());
      localInfo.setPreview(item.getPreview());
      localInfo.setDpreview(item.getDPreview());
      localInfo.setDownurl(item.getDownloadUrl());
      localInfo.setVideoUrl(item.getVideoUrl());
      localInfo.setChargetype(item.getChargeType());
      ContentConfigInoBean configInoBean = new ContentConfigInoBean();
      /** 解析tags */
      if (null != item.getTagIds() && !item.getTagIds().isEmpty()) {
        // The like and download counts are copied only in this branch, so an item without tag ids
        // comes back with the config's counters unset.
        String[] t_ids = item.getTagIds().split(",");
        // Requires tags to be non-null whenever tagIds is set. Names are split with limit -1,
        // which keeps trailing empty entries: tagIds "3,7" with tags "Sky," gives names Sky and an
        // empty string, so id 7 still finds index 1.
        String[] t_names = item.getTags().split(",", -1);
        List<TagBean> tagBeans = new ArrayList<>();
        for (int i = 0; i < t_ids.length; i++) {
          TagBean tagBean = new TagBean();
          // Long.valueOf throws NumberFormatException for any id that is not a decimal number,
          // which ends the whole conversion.
          tagBean.setId(Long.valueOf(t_ids[i]));
          tagBean.setName(t_names[i]);
          tagBeans.add(tagBean);
        }
        configInoBean.setLikeCount(item.getLikeCount());
        configInoBean.setDownCount(item.getDownloadCount());
        configInoBean.setTagList(tagBeans);
      }
      /** 封装设计师 */
      DesignerBean designBean = new DesignerBean();
      designBean.setHeadUrl(item.getDesignerHead());
      designBean.setName(item.getDesignerName());
      List<DesignerBean> list = new ArrayList<>();
      list.add(designBean);
      configInoBean.setDesignerList(list);

      localInfo.setContentConfigInfo(configInoBean);
      return localInfo;
    }
    return null;
  }

  /**
   * Joins the values with commas and no trailing separator, so (3, 7) gives "3,7" and no values
   * give an empty string.
   */
  private String getTagsString(long... values) {
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < values.length; i++) {
      buffer.append(values[i]);
      if (i < values.length - 1) {
        buffer.append(",");
      }
    }
    return buffer.toString();
  }

  public int getMapId() {
    return mapId;
  }

  public void setMapId(int mapId) {
    this.mapId = mapId;
  }

  public String getPrice() {
    return price;
  }

  public void setPrice(String price) {
    this.price = price;
  }

  public String getPreview() {
    return preview;
  }

  public void setPreview(String preview) {
    this.preview = preview;
  }

  public String getDPreview() {
    return dPreview;
  }

  public void setDPreview(String dPreview) {
    this.dPreview = dPreview;
  }

  public String getDownloadUrl() {
    return downloadUrl;
  }

  public void setDownloadUrl(String downloadUrl) {
    this.downloadUrl = downloadUrl;
  }

  public String getVideoUrl() {
    return videoUrl;
  }

  public void setVideoUrl(String videoUrl) {
    this.videoUrl = videoUrl;
  }

  public String getDesignerHead() {
    return designerHead;
  }

  public void setDesignerHead(String designerHead) {
    this.designerHead = designerHead;
  }

  public String getDesignerName() {
    return designerName;
  }

  public void setDesignerName(String designerName) {
    this.designerName = designerName;
  }

  public String getTagIds() {
    return tagIds;
  }

  public void setTagIds(String tagIds) {
    this.tagIds = tagIds;
  }

  public String getTags() {
    return tags;
  }

  public void setTags(String tags) {
    this.tags = tags;
  }

  public int getDownloadCount() {
    return downloadCount;
  }

  public void setDownloadCount(int downloadCount) {
    this.downloadCount = downloadCount;
  }

  public int getLikeCount() {
    return likeCount;
  }

  public void setLikeCount(int likeCount) {
    this.likeCount = likeCount;
  }

  public int getFollowed() {
    return followed;
  }

  public void setFollowed(int followed) {
    this.followed = followed;
  }

  public int getModuleId() {
    return moduleId;
  }

  public void setModuleId(int moduleId) {
    this.moduleId = moduleId;
  }

  public int getIsUploaded() {
    return isUploaded;
  }

  public void setIsUploaded(int isUploaded) {
    this.isUploaded = isUploaded;
  }

  public long getmAddDbTime() {
    return mAddDbTime;
  }

  public void setmAddDbTime(long mAddDbTime) {
    this.mAddDbTime = mAddDbTime;
  }

  public int getChargeType() {
    return chargeType;
  }

  public void setChargeType(int chargeType) {
    this.chargeType = chargeType;
  }
}
