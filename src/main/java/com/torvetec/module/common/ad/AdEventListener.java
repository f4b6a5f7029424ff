/*
 * Receives show, click and close events, each passing the ad object.
 */
package com.torvetec.module.common.ad;

/**
 * 广告事件监听
 */

public interface AdEventListener {

    void onShow(Destroyable adObject);

    void onClick(Destroyable adObject);

    void onClose(Destroyable adObject);

}
