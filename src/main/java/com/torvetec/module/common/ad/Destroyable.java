package com.torvetec.module.common.ad;

/**
 * 可销毁
 */

public interface Destroyable {
    /**
     * 销毁广告
     */
    void destroy();

}
