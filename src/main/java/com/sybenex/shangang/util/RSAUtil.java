/*
 * Turns a Base64 X.509 public key into a PublicKey and encrypts bytes with it using RSA with
 * PKCS#1 v1.5 padding. The result is URL-safe Base64 without line breaks. Both methods wrap any
 * checked failure in an unchecked exception, so callers get no checked exceptions to handle.
 */
package com.sybenex.shangang.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密（车辆轨迹链接里的 info 参数）。
 */
public class RSAUtil {

    private static final String KEY_ALGORITHM = "RSA";
    private static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";

    /**
     * Base64 的 X.509 公钥文本转为公钥
     */
    public static PublicKey keyStrToPublicKey(String publicKeyStr) {
        try {
            byte[] keyBytes = Base64.decode(publicKeyStr, Base64.DEFAULT);
            return KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(new X509EncodedKeySpec(keyBytes));
        } catch (Exception e) {
            throw new IllegalArgumentException("公钥格式错误", e);
        }
    }

    /**
     * 公钥加密，结果为可直接放进链接的 Base64（URL 安全、不换行）
     */
    public static String encryptDataByPublicKey(byte[] data, PublicKey publicKey) {
        try {
            // PKCS#1 padding limits one call to the key's byte length minus 11 bytes of data, for
            // example 117 bytes for a 1024-bit key; larger input fails in doFinal and surfaces as
            // IllegalStateException.
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return Base64.encodeToString(cipher.doFinal(data), Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("加密失败", e);
        }
    }
}
