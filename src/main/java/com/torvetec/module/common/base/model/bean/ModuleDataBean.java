/*
 * Describes one page module: its id, name, data type and layout codes, copywriting, nested child
 * modules, tags, designers, content entries, counts, banner, ad payload and paging values. Child
 * modules are ModuleDataBean instances themselves, so modules form a tree. copy builds a new
 * instance that shares the referenced lists and beans rather than duplicating them. getTagIdString
 * turns the tag list into a comma-separated string of ids.
 */
package com.torvetec.module.common.base.model.bean;

import com.torvetec.module.common.base.model.remote.net.bean.IGsonBean;

import java.util.List;

public class ModuleDataBean implements IGsonBean {

    /**
     * The codes 0 through 15 run consecutively and AD stands apart at 100. A new code must not
     * reuse any of these values, or two kinds would become indistinguishable.
     */
    public static final int TAB = 0;
    public static final int CHILD_VERTICAL_FLOW = 1;
    public static final int CHILD_BTN_HORIZONTAL = 2;
    public static final int CHILD_HORIZONTAL = 3;
    public static final int CHILD_WATER_FALL = 4;
    public static final int CHILD_DESIGNER_HORIZONTAL = 5;
    public static final int RESOURCE_ROLL_BANNER = 6;
    public static final int RESOURCE_SLIDE_BANNER = 7;
    public static final int RESOURCE_COMPETITIVE_TWO_ROW = 8;
    public static final int RESOURCE_COMPETITIVE_TWO_ROW_SQUARE = 9;
    public static final int RESOURCE_COMPETITIVE_THREE_ROW = 10;
    public static final int RESOURCE_ORIGINAL_DESIGNER = 11;
    public static final int RESOURCE_TWO_ROW = 12;
    public static final int RESOURCE_TWO_ROW_SQUARE = 13;
    public static final int RESOURCE_THREE_ROW = 14;
    public static final int RESOURCE_COMPETITIVE_DESIGNER = 15;
    public static final int AD = 100;

    private int moduleId;                         // 模块ID
    private String moduleName;                     // 模块名
    private int dataType;                        // 数据类型
    private int layout;                            // 布局形式
    private CopyWritingBean copywriting;
    /**
     * Same type as this class, so each child can carry its own children and contents.
     */
    private List<ModuleDataBean> childmodules;
    private List<TagBean> tags;
    private List<DesignerBean> designers;
    private String resourceType;
    private List<ContentBean> contents;
    /**
     * CountBean getters add CountBean.DEFAULT_COUNT_OFFSET to the stored like and download
     * numbers.
     */
    private CountBean count;//内容数量统计
    private int updateversion;

    private BannerBean bannerInfo;

    /**
     * Typed as Object; callers must check the runtime type before casting.
     */
    private Object adDataBean;

    public Object getAdDataBean() {
        return adDataBean;
    }

    public void setAdDataBean(Object adDataBean) {
        this.adDataBean = adDataBean;
    }

    /**
     * copy does not carry this field over, so a copied module starts with 0 here.
     */
    private int mLocalGifId;

    /**
     * Stored in the m-prefixed field but exposed as localGifId; only this getter and setter touch
     * it.
     */
    public int getLocalGifId() {
        return mLocalGifId;
    }

    public void setLocalGifId(int id) {
        mLocalGifId = id;
    }

    public int getModuleLayout() {
        return moduleLayout;
    }

    public void setModuleLayout(int moduleLayout) {
        this.moduleLayout = moduleLayout;
    }

    /**
     * Separate from layout; both exist, and copy carries both over.
     */
    private int moduleLayout;
    private int ptype;
    private int pagesize;
    private int pageid;
    private int pages;
    private int firstScreen;
    private int showTitle;


    /**
     * Returns null for a null source. The copy is shallow: contents, tags, childmodules,
     * designers, copywriting, count, banner and ad payload are the same objects as in src, so a
     * list changed through either module shows in both. Only the fields set below are transferred;
     * any other field keeps its default value.
     */
    public static ModuleDataBean copy(ModuleDataBean src) {
        if (src != null) {
            ModuleDataBean dest = new ModuleDataBean();
            dest.setModuleLayout(src.getModuleLayout());
            dest.setAdDataBean(src.getAdDataBean());
            dest.setContents(src.getContents());
            dest.setModuleId(src.getModuleId());
            dest.setTags(src.getTags());
            dest.setChildmodules(src.getChildmodules());
            dest.setCopywriting(src.getCopywriting());
            dest.setBannerInfo(src.getBannerInfo());
            dest.setCount(src.getCount());
            dest.setDataType(src.getDataType());
            dest.setLayout(src.getLayout());
            dest.setDesigners(src.getDesigners());
            dest.setFirstScreen(src.getFirstScreen());
            dest.setModuleName(src.getModuleName());
            dest.setPageid(src.getPageid());
            dest.setPages(src.getPages());
            dest.setPagesize(src.getPagesize());
            dest.setResourceType(src.getResourceType());
            dest.setUpdateversion(src.getUpdateversion());
            dest.setPtype(src.getPtype());
            dest.setShowTitle(src.getShowTitle());
            return dest;
        }
        return null;
    }


    public CopyWritingBean getCopywriting() {
        return copywriting;
    }

    public void setCopywriting(CopyWritingBean copywriting) {
        this.copywriting = copywriting;
    }


    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public CountBean getCount() {
        return count;
    }

    public void setCount(CountBean count) {
        this.count = count;
    }

    public List<DesignerBean> getDesigners() {
        return designers;
    }

    public void setDesigners(List<DesignerBean> designers) {
        this.designers = designers;
    }

    public List<TagBean> getTags() {
        return tags;
    }

    public void setTags(List<TagBean> tags) {
        this.tags = tags;
    }


    public int getUpdateversion() {
        return updateversion;
    }

    public void setUpdateversion(int updateversion) {
        this.updateversion = updateversion;
    }


    public List<ContentBean> getContents() {
        return contents;
    }

    public void setContents(List<ContentBean> contents) {
        this.contents = contents;
    }

    public int getPtype() {
        return ptype;
    }

    public void setPtype(int ptype) {
        this.ptype = ptype;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public int getPageid() {
        return pageid;
    }

    public void setPageid(int pageid) {
        this.pageid = pageid;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }


    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }


    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }


    public List<ModuleDataBean> getChildmodules() {
        return childmodules;
    }

    public void setChildmodules(List<ModuleDataBean> childmodules) {
        this.childmodules = childmodules;
    }

    public int getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(int showTitle) {
        this.showTitle = showTitle;
    }

    public BannerBean getBannerInfo() {
        return bannerInfo;
    }

    public void setBannerInfo(BannerBean bannerInfo) {
        this.bannerInfo = bannerInfo;
    }

    public int getFirstScreen() {
        return firstScreen;
    }

    public void setFirstScreen(int firstScreen) {
        this.firstScreen = firstScreen;
    }


    /**
     * Joins the tag ids in list order, separated by commas with no trailing comma: ids 3, 7 and 9
     * give "3,7,9". A null or empty tag list gives the empty string.
     */
    public String getTagIdString() {
        StringBuffer stringBuffer = new StringBuffer();
        if (tags != null && tags.size() > 0) {
            for (TagBean bean : tags) {
                // getId is called on each element, so a null entry in the list throws
                // NullPointerException.
                stringBuffer.append(bean.getId());

                // Adds a comma unless the bean's index is the last one, so a single tag gives just
                // its id.
                if (tags.indexOf(bean) < (tags.size() - 1)) {
                    stringBuffer.append(",");
                }
            }
        }

        return stringBuffer.toString();
    }
}
