/*
 * Turns several kinds of server data (a content item, a tag, a designer or a whole module) into
 * one flat display record with a title, subtitle, image URLs, counters and an id, and lets that
 * record be passed through a Parcel. Each constructor reads a different source type, and the
 * module constructor falls back from one source to the next until each field is filled. The
 * counters are stored raw, but the like and download getters add a fixed offset when they are
 * read. writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package com.hd.wallpaper.backgrounds.category.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.torvetec.module.common.base.model.bean.ContentBean;
import com.torvetec.module.common.base.model.bean.CopyWritingBean;
import com.torvetec.module.common.base.model.bean.CountBean;
import com.torvetec.module.common.base.model.bean.DesignerBean;
import com.torvetec.module.common.base.model.bean.ModuleDataBean;
import com.torvetec.module.common.base.model.bean.TagBean;
import com.torvetec.module.common.base.model.remote.net.bean.IGsonBean;

import java.util.List;

public class CategoryDetailBean implements Parcelable, IGsonBean {

    private String title;
    private String subTitle;
    private String portraitUrl;
    private String bgUrl;
    private int downloadNum;
    private int likeNum;
    private int pictureNum;
    /**
     * Kept as a string because the COMMON module constructor can store several tag ids joined with
     * commas, while the other constructors store a single id.
     */
    private String id;
    /**
     * Only the module constructor reads this value: it is compared with COMMON there, and any
     * other value takes the designer branch.
     */
    private int type;
    private int moduleId;
    /**
     * Copied from the module's layout value; apart from the setter and the Parcel constructor,
     * only the module constructor fills it.
     */
    private int mModelLayout;

    /**
     * Added by getDownloadNum and getLikeNum only, never by getPictureNum, and never stored in the
     * fields themselves.
     */
    public static final int DEFAULT_COUNT_OFFSET = 6028;

    public static final int DESIGNER = 18;
    public static final int COMMON = 17;

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "CategoryDetailBean{" +
                "title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", portraitUrl='" + portraitUrl + '\'' +
                ", bgUrl='" + bgUrl + '\'' +
                ", downloadNum=" + downloadNum +
                ", likeNum=" + likeNum +
                ", pictureNum=" + pictureNum +
                ", id=" + id +
                '}';
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getDownloadNum() {
        // Returns the stored count plus the offset, so a stored 0 reads as 6028 and a stored 15
        // reads as 6043; setDownloadNum stores its argument as given, so passing a getter result
        // back in adds the offset a second time.
        return downloadNum + DEFAULT_COUNT_OFFSET;
    }

    public void setDownloadNum(int downloadNum) {
        this.downloadNum = downloadNum;
    }

    public int getLikeNum() {
        // Same rule as getDownloadNum: a stored likeNum of 2 reads as 6030.
        return likeNum + DEFAULT_COUNT_OFFSET;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getPictureNum() {
        return pictureNum;
    }

    public void setPictureNum(int pictureNum) {
        this.pictureNum = pictureNum;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public int getmModelLayout() {
        return mModelLayout;
    }

    public void setmModelLayout(int mModelLayout) {
        this.mModelLayout = mModelLayout;
    }

    public CategoryDetailBean() {
    }

    /**
     * Prefers the content's banner for bgUrl and falls back to the preview image only when the
     * banner is null or empty; the title and subtitle come from the copywriting, and id is stored
     * exactly as passed in.
     */
    public CategoryDetailBean(int type, String id, ContentBean content) {
        this.type = type;
        this.id = id;
        if (content != null) {
            this.bgUrl = content.getBanner();
            if (TextUtils.isEmpty(bgUrl) && content.getContentInfo() != null) {
                bgUrl = content.getContentInfo().getPreview();
            }
            CopyWritingBean copy = content.getCopywriting();
            if (copy != null) {
                subTitle = copy.getDescription();
                title = copy.getTitle();
            }
        }
    }

    /**
     * Copies the tag's picture, name and description, and turns its id into a string; the three
     * counts stay 0 when the tag has no count object.
     */
    public CategoryDetailBean(int type, int moduleId, TagBean tag) {
        this.type = type;
        this.moduleId = moduleId;
        if (tag != null) {
            // Concatenating with "" turns whatever getId returns into its string form.
            id = "" + tag.getId();
            bgUrl = tag.getPic();
            title = tag.getName();
            subTitle = tag.getDescription();

            CountBean count = tag.getCount();
            if (count != null) {
                likeNum = count.getLikeCount();
                downloadNum = count.getDownCount();
                pictureNum = count.getResourceCount();
            }
        }
    }

    /**
     * designer
     */
    public CategoryDetailBean(int type, int moduleId, DesignerBean designer) {
        this.type = type;
        this.moduleId = moduleId;
        if (designer != null) {
            id = "" + designer.getTagId();
            portraitUrl = designer.getHeadUrl();
            title = designer.getName();
            // The designer's sign becomes the subtitle only inside this check, so a designer
            // without a count object leaves subTitle null.
            if (designer.getCount() != null) {
                likeNum = designer.getCount().getLikeCount();
                downloadNum = designer.getCount().getDownCount();
                pictureNum = designer.getCount().getResourceCount();
                subTitle = designer.getSign();
            }
        }
    }

    /**
     * A null module returns at once, leaving every field at its default, including a type of 0.
     */
    public CategoryDetailBean(int type, ModuleDataBean moduleData) {
        if (moduleData == null) {
            return;
        }
        this.type = type;
        this.moduleId = moduleData.getModuleId();

        // The module's own counts and copywriting are read first; the later fallbacks take a tag's
        // or designer's values only while likeNum is still 0 or the title is still empty.
        if (moduleData.getCount() != null) {
            likeNum = moduleData.getCount().getLikeCount();
            downloadNum = moduleData.getCount().getDownCount();
            pictureNum = moduleData.getCount().getResourceCount();
        }
        if (moduleData.getCopywriting() != null) {
            title = moduleData.getCopywriting().getTitle();
            subTitle = moduleData.getCopywriting().getDescription();
        }
        mModelLayout = moduleData.getModuleLayout();

        // A COMMON module is built from its tags, or from its first content when it has no tags;
        // any other type is built from its first designer.
        if (type == COMMON) {
            List<ContentBean> contents = moduleData.getContents();

            List<TagBean> tags = moduleData.getTags();
            // A non-empty tag list takes priority, and the contents are then ignored entirely.
            if (tags != null && !tags.isEmpty()) {
                StringBuffer sb = new StringBuffer();
                // Appends each id followed by a comma, except after the last element (matched by
                // reference), so tags with ids 3, 5 and 8 give "3,5,8".
                for (TagBean tag : tags) {
                    sb.append(tag.getId());
                    if (tags.get(tags.size() - 1) != tag) {
                        sb.append(",");
                    }
                }
                id = sb.toString();

                // Nothing earlier in this constructor sets bgUrl, so the first tag's picture is
                // tried first, and the module's banner is used only if that picture is empty.
                if (TextUtils.isEmpty(bgUrl)) {
                    bgUrl = tags.get(0).getPic();
                }
                if (TextUtils.isEmpty(bgUrl) && moduleData.getBannerInfo() != null) {
                    bgUrl = moduleData.getBannerInfo().getBanner();
                }
                // The title is chosen in this order: module copywriting, then module name, then
                // the first tag's name; the subtitle is replaced only by that last fallback.
                if (TextUtils.isEmpty(title)) {
                    title = moduleData.getModuleName();
                }
                if (TextUtils.isEmpty(title)) {
                    title = tags.get(0).getName();
                    subTitle = tags.get(0).getDescription();
                }

                // A likeNum of 0 is read as "no counts yet", so a module whose counts show zero
                // likes also has all three counts replaced by the first tag's counts.
                if (likeNum == 0 && tags.get(0).getCount() != null) {
                    likeNum = tags.get(0).getCount().getLikeCount();
                    downloadNum = tags.get(0).getCount().getDownCount();
                    pictureNum = tags.get(0).getCount().getResourceCount();
                }
            } else if (contents != null && !contents.isEmpty()) {
                // Only the first content item is used, however many the list holds.
                ContentBean content = contents.get(0);

                if (TextUtils.isEmpty(title)) {
                    CopyWritingBean copy = content.getCopywriting();
                    if (copy != null) {
                        subTitle = copy.getDescription();
                        title = copy.getTitle();
                    }
                }

                // The id, the tag-based title and the image fallbacks all depend on this chain
                // being complete; if any link is null, id stays null and bgUrl stays unset.
                if (content.getContentInfo() != null
                        && content.getContentInfo().getContentConfigInfo() != null
                        && content.getContentInfo().getContentConfigInfo().getTagInfo() != null) {
                    id = "" + content.getContentInfo().getContentConfigInfo().getTagInfo().getId();

                    if (TextUtils.isEmpty(title)) {
                        title = content.getContentInfo().getContentConfigInfo().getTagInfo().getName();
                        subTitle = content.getContentInfo().getContentConfigInfo().getTagInfo().getDescription();
                    }

                    // Takes the tag picture first, then the content preview if that picture is
                    // empty.
                    if (TextUtils.isEmpty(bgUrl)) {
                        bgUrl = content.getContentInfo().getContentConfigInfo().getTagInfo().getPic();
                        if (TextUtils.isEmpty(bgUrl)) {
                            bgUrl = content.getContentInfo().getPreview();
                        }
                    }

                    if (likeNum == 0 && content.getCount() != null) {
                        likeNum = content.getCount().getLikeCount();
                        downloadNum = content.getCount().getDownCount();
                        pictureNum = content.getCount().getResourceCount();
                    }
                }
            }
        } else if (moduleData.getDesigners() != null
                && !moduleData.getDesigners().isEmpty()
                && moduleData.getDesigners().get(0) != null) {
            // Here the module banner comes first and the designer's own banner is the fallback,
            // which is the reverse of the COMMON order, where the tag picture comes before the
            // banner.
            if (moduleData.getBannerInfo() != null) {
                bgUrl = moduleData.getBannerInfo().getBanner();
            }
            id = "" + moduleData.getDesigners().get(0).getTagId();
            portraitUrl = moduleData.getDesigners().get(0).getHeadUrl();

            if (TextUtils.isEmpty(title)) {
                title = moduleData.getDesigners().get(0).getName();
            }
            if (TextUtils.isEmpty(bgUrl)) {
                bgUrl = moduleData.getDesigners().get(0).getBanner();
            }
            if (likeNum == 0 && moduleData.getDesigners().get(0).getCount() != null) {
                likeNum = moduleData.getDesigners().get(0).getCount().getLikeCount();
                downloadNum = moduleData.getDesigners().get(0).getCount().getDownCount();
                pictureNum = moduleData.getDesigners().get(0).getCount().getResourceCount();
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the raw counts, not the getter values, so the offset is applied only once after
        // unparcelling; the order must match the Parcel constructor below.
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeString(this.portraitUrl);
        dest.writeString(this.bgUrl);
        dest.writeInt(this.downloadNum);
        dest.writeInt(this.likeNum);
        dest.writeInt(this.pictureNum);
        dest.writeString(this.id);
        dest.writeInt(this.type);
        dest.writeInt(this.moduleId);
        dest.writeInt(this.mModelLayout);
    }

    protected CategoryDetailBean(Parcel in) {
        this.title = in.readString();
        this.subTitle = in.readString();
        this.portraitUrl = in.readString();
        this.bgUrl = in.readString();
        this.downloadNum = in.readInt();
        this.likeNum = in.readInt();
        this.pictureNum = in.readInt();
        this.id = in.readString();
        this.type = in.readInt();
        this.moduleId = in.readInt();
        this.mModelLayout = in.readInt();
    }

    /**
     * The Android Parcelable contract requires this creator, and it rebuilds instances through the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<CategoryDetailBean> CREATOR = new Parcelable.Creator<CategoryDetailBean>() {
        @Override
        public CategoryDetailBean createFromParcel(Parcel source) {
            return new CategoryDetailBean(source);
        }

        @Override
        public CategoryDetailBean[] newArray(int size) {
            return new CategoryDetailBean[size];
        }
    };
}
