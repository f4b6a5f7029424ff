package com.hd.wallpaper.backgrounds.mylike;

/**
 * @Description: 图片收藏选中状态枚举类
 */
public enum PicStatus {
    /**
     * Selection and download states share this one enum.
     */
    NOT_DOWNLOAD,      // 未下载
    DOWNLOADED,       // 已下载
    DOWNLOADING,      // 下载中
    SELECTED,         // 已选中
    NOT_SELECTED      // 未选中
}
