package com.torvetec.module.common.base.model.remote.net.security;

import android.util.Base64;

/**
 * Transport coding of binary data as request text: Base64. The DES layer of the servers is not
 * in the app (no key), so data pass without it.
 */
public class SecurityCodec {

    /**
     * Stored bytes to plain bytes; without the DES key they are kept as they are.
     */
    public static byte[] decode(byte[] data, boolean encrypted, boolean compressed) {
        return data;
    }

    /**
     * Bytes to request text (Base64).
     */
    public static String bytesToString(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Response text (Base64) to bytes.
     */
    public static byte[] encode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
