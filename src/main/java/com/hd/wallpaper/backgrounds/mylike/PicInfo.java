package com.hd.wallpaper.backgrounds.mylike;

/**
 * @des: 图片信息实体类
 */
public class PicInfo {
    /**
     * Each item holds a download state and a selection state separately.
     */
    public String url;                      // 图片链接
    public String localPath;                // 图片本地路径
    public DownloadStatus downloadStatus;   // 图片下载状态
    public PicStatus picStatus;             // 图片选中状态
}
