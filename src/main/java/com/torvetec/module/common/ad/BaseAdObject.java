/*
 * Base wrapper tying one raw SDK ad object to its place in a load result, the info bean plus an ad
 * index. Subclasses bind the raw object and call notifyShow, notifyClick and notifyClose. These
 * forward to the optional listener and send the SDK's show and click statistics once per wrapper.
 * destroy only drops the listener.
 */
package com.torvetec.module.common.ad;

import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.ad.bean.CalneNorInfoBean;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;
import com.torvetec.module.framework.base.BaseApplication;

public abstract class BaseAdObject<T extends AdEventListener, AdObj> implements Destroyable {

    protected final AdObj adObject;
    protected T listener;

    private final CalneNorInfoBean moduleInfo;
    private final int adIndex;

    /**
     * Guard the one-time show and click statistics; the listener itself is called on every event,
     * even after a report.
     */
    private boolean showReported;
    private boolean clickReported;

    /**
     * Both fields must be set before createAdObject, which reads the wrapper at adIndex;
     * bindAdObject then runs inside this constructor, before any subclass field initializers.
     */
    public BaseAdObject(CalneNorInfoBean moduleInfo, int adIndex) {
        this.moduleInfo = moduleInfo;
        this.adIndex = adIndex;

        adObject = createAdObject();
        bindAdObject(adObject);
    }

    public void setListener(T listener) {
        this.listener = listener;
    }

    /**
     * 获取广告在服务器上的虚拟id.
     */
    public int getVirtualModuleId() {
        return moduleInfo.getVirtualModuleId();
    }

    public final BaseModuleDataItemBean getModuleDataItem() {
        return moduleInfo.getModuleDataItemBean();
    }

    protected abstract void bindAdObject(AdObj adObj);

    /**
     * 清除监听器
     */
    @Override
    public void destroy() {
        this.listener = null;
    }

    protected AdObj getAdObject() {
        return adObject;
    }

    // 通知展示事件, 首次展示时上报统计
    protected final void notifyShow() {
        if (listener != null) {
            listener.onShow(this);
        }
        // 统计上报
        if (!showReported) {
            showReported = true;
            // Reported once per object against this object's own wrapper.
            AdSdkApi.sdkAdShowStatistic(BaseApplication.getApplication(), getModuleDataItem(), getSdkAdWrapper(), String.valueOf(getVirtualModuleId()));
        }
    }

    // 通知点击事件, 首次点击时上报统计
    protected final void notifyClick() {
        if (listener != null) {
            listener.onClick(this);
        }
        // 统计上报
        if (!clickReported) {
            clickReported = true;
            // Reported once per object against this object's own wrapper.
            AdSdkApi.sdkAdClickStatistic(BaseApplication.getApplication(), getModuleDataItem(), getSdkAdWrapper(), String.valueOf(getVirtualModuleId()));
        }
    }

    // 通知关闭事件
    protected final void notifyClose() {
        if (listener != null) {
            listener.onClose(this);
        }
    }

    private final SdkAdSourceAdWrapper getSdkAdWrapper() {
        // adIndex must be a valid position in the ad view list, from 0 to size minus one, as
        // AdLoader2 passes it.
        return moduleInfo.getSdkAdSourceAdInfoBean().getAdViewList().get(adIndex);
    }

    private final AdObj createAdObject() {
        return (AdObj) getSdkAdWrapper().getAdObject();
    }

}
