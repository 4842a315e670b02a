package com.fenmetix.libopensdk.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of request data with the OpenSDK server's public key.
 */
public class RSAUtil {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    /**
     * Bytes PKCS#1 v1.5 padding takes from each block.
     */
    private static final int PADDING = 11;

    /**
     * Encrypts the UTF-8 bytes of data with the X.509 public key given in Base64, block after
     * block as the key size allows, and returns the joined blocks in Base64 (no line breaks).
     */
    public static String encryptByPublicKey(String data, String publicKey) throws Exception {
        byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
        RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // Each block leaves room for padding: a 2048-bit key gives 256 - 11 = 245 plain bytes per
        // block.
        int blockSize = key.getModulus().bitLength() / 8 - PADDING;
        byte[] plain = data.getBytes("UTF-8");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < plain.length; offset += blockSize) {
            // Every block encrypts to the modulus size. With that key, 600 bytes go in as 245 +
            // 245 + 110 and come out as 3 x 256 = 768. Empty data makes no block.
            out.write(cipher.doFinal(plain, offset, Math.min(blockSize, plain.length - offset)));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
