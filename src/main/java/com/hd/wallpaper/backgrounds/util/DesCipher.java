/*
 * Encrypts byte arrays with DES in ECB mode and PKCS5 padding from raw key bytes, and offers a
 * helper that fits any byte array to eight bytes.
 */
package com.hd.wallpaper.backgrounds.util;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class DesCipher {

    /**
     * Truncates longer input or pads shorter input with zero bytes, so a 3-byte array becomes
     * those 3 bytes followed by 5 zeros.
     */
    public static byte[] toEightBytes(byte[] data) {
        return Arrays.copyOf(data, 8);
    }

    private static Key toSecretKey(byte[] keyData) {
        return new SecretKeySpec(keyData, "DES");
    }

    public static byte[] encrypt(byte[] data, byte[] keyData) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        if (null == data) {
            throw new IllegalArgumentException("Specified data must not be null");
        } else if (null == keyData) {
            throw new IllegalArgumentException("Specified key must not be null");
        } else {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE, and PKCS5 padding always adds at least one byte, so 8
            // input bytes yield 16 output bytes.
            cipher.init(1, toSecretKey(keyData));
            return cipher.doFinal(data);
        }
    }
}
