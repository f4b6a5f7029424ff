/*
 * Holds the fields of an image-processing request: the action, the version, the image as a URL
 * and/or base64 data, and the wanted result type. Host and region come from methods that
 * subclasses can override.
 */
package com.torvetec.module.photoedit.filter.processor.remote;

/**
 *  处理图片的网络请求
 */
public class ImageRequest {

    protected String action;
    protected String version;
    protected String imageUrl;
    protected String imageBase64;
    protected String resultType;

    /**
     * imageUrl is null here, so the resultType switch below does not run.
     */
    public ImageRequest(String action, String version, String imageBase64, String resultType) {
        this(action, version, null, imageBase64, resultType);
    }

    public ImageRequest(String action, String version, String imageUrl,
                        String imageBase64, String resultType) {
        this.action = action;
        this.version = version;
        this.imageUrl = imageUrl;
        this.imageBase64 = imageBase64;
        this.resultType = resultType;
        // Runs only when both URL and base64 are given. "url" clears imageUrl, "base64" clears
        // imageBase64, and any other value keeps both. A null resultType here throws
        // NullPointerException from the string switch.
        if (this.imageUrl != null && this.imageBase64 != null) {
            switch (resultType) {
                case "url":
                    this.imageUrl = null;
                    break;
                case "base64":
                    this.imageBase64 = null;
                    break;
            }
        }
    }

    /**
     * Fixed values. Subclasses can override these two methods to point at another host or region.
     */
    protected String getHost() {
        return "ft.tencentcloudapi.com";
    }

    protected String getRegion() {
        return "ap-guangzhou";
    }
}
