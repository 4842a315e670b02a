/*
 * Hashes the UTF-8 bytes of the text and spells each of the 16 digest bytes as hex, giving 32
 * characters. Both checked exceptions are logged and become null.
 */
package com.fenmetix.libsupersdk.util;

import com.fenmetix.supersdk.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as upper-case hex text.
 */
public class MD5Util {

    /**
     * Null when the digest cannot be made.
     */
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The mask gives 0 to 255, so each byte becomes exactly two digits: -1 gives "FF",
                // and 10 gives "0A".
                hex.append(String.format("%02X", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            LogUtil.e("MD5Util", e);
            return null;
        }
    }
}
