/*
 * Data holder for one content entry: a type code, copywriting, detailed content info, a skip link,
 * an optional button, designer, banner and ad payload. Accessors only store and return values, so
 * nulls pass through unchanged. Callers must null-check nested beans such as contentInfo and count
 * before use.
 */
package com.torvetec.module.common.base.model.bean;

import com.torvetec.module.common.base.model.remote.net.bean.IGsonBean;

public class ContentBean implements IGsonBean {
    private int type;
    private CopyWritingBean copywriting;
    private ContentInfoBean contentInfo;
    private String skipUrl;
    private boolean isfix;
    /**
     * The CountBean like and download getters add CountBean.DEFAULT_COUNT_OFFSET to the stored
     * numbers, so the values read back differ from the values that were set.
     */
    private CountBean count;//内容数量统计
    private String otherMsg;
    private ButtonBean button;
    private String superscriptUrl;
    /**
     * The field and its accessors use the spelling destigner, so look it up under that name.
     */
    private DesignerBean destigner;

    private String banner;
    private String bannerHref;
    /**
     * Typed as Object, so any value can be stored here and callers must check its runtime type
     * before casting.
     */
    private Object adDataBean;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CopyWritingBean getCopywriting() {
        return copywriting;
    }

    public void setCopywriting(CopyWritingBean copywriting) {
        this.copywriting = copywriting;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }

    public ContentInfoBean getContentInfo() {
        return contentInfo;
    }

    public void setContentInfo(ContentInfoBean contentInfo) {
        this.contentInfo = contentInfo;
    }

    /**
     * The getter repeats the prefix because the field itself is named isfix.
     */
    public boolean isIsfix() {
        return isfix;
    }

    public void setIsfix(boolean isfix) {
        this.isfix = isfix;
    }

    public CountBean getCount() {
        return count;
    }

    public void setCount(CountBean count) {
        this.count = count;
    }

    public String getOtherMsg() {
        return otherMsg;
    }

    public void setOtherMsg(String otherMsg) {
        this.otherMsg = otherMsg;
    }

    public ButtonBean getButton() {
        return button;
    }

    public void setButton(ButtonBean button) {
        this.button = button;
    }

    public DesignerBean getDestigner() {
        return destigner;
    }

    public void setDestigner(DesignerBean destigner) {
        this.destigner = destigner;
    }

    public String getSuperscriptUrl() {
        return superscriptUrl;
    }

    public void setSuperscriptUrl(String superscriptUrl) {
        this.superscriptUrl = superscriptUrl;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getBannerHref() {
        return bannerHref;
    }

    public void setBannerHref(String bannerHref) {
        this.bannerHref = bannerHref;
    }

    public Object getAdDataBean() {
        return adDataBean;
    }

    public void setAdDataBean(Object adDataBean) {
        this.adDataBean = adDataBean;
    }
}
