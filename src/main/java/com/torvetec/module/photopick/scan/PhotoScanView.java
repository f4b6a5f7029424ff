package com.torvetec.module.photopick.scan;

import com.torvetec.module.framework.base.view.BaseView;

/**
 * 图片扫描界面
 */
interface PhotoScanView extends BaseView {

}
