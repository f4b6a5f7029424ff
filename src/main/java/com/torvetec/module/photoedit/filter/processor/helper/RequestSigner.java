package com.torvetec.module.photoedit.filter.processor.helper;

import android.util.Base64;

import com.calnenor.ad.utils.AdLog;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * X-Signature of the graphics API: HmacSHA256 of the sign string, Base64.
 */
public class RequestSigner {

    /**
     * The signing secret is not in the app; "app.sign.secret" gives it. Without one the request
     * goes unsigned.
     */
    public static String SECRET = System.getProperty("app.sign.secret", "");

    public static String buildSignString(String method, String path, String deviceId, String body, long timestamp) {
        return method + "\n" + path + "\n" + deviceId + "\n" + timestamp + "\n" + body;
    }

    public static String sign(String content) {
        if (SECRET == null || SECRET.isEmpty()) {
            AdLog.errorWithTag("RequestSigner", "no signing secret");
            return "";
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET.getBytes("UTF-8"), "HmacSHA256"));
            return Base64.encodeToString(mac.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            AdLog.errorWithTag("RequestSigner", "sign failed : " + e.getMessage());
            return "";
        }
    }
}
