// Stand-in for GroMore (com.bytedance.msdk.api) AdError: the failure the SDK reports.
package com.bytedance.msdk.api;

public class AdError {
    public static final int ERROR_CODE_NO_AD = 20005;

    public int code;
    public String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    static AdError noFill() {
        return new AdError(ERROR_CODE_NO_AD, "no fill");
    }
}
