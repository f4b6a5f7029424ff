package com.torvetec.module.common.ad;

import java.util.List;

/**
 * 广告加载监听
 */

public interface AdLoadListener {

    /**
     * 加载成功
     *
     * @param adObjects 广告对象列, 可直接强转为相应的类型展示
     */
    void onLoaded(List<? extends Destroyable> adObjects);

    /**
     * 加载失败
     *
     * @param errorCode 错误码
     */
    void onFail(int errorCode);

}
