package com.aliyun.alink.business.devicecenter;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtils {
    /**
     * AES-128-CBC with PKCS5 padding: the key is the cloud's 16-character key, the IV the first
     * 16 characters of the device's random; the result is lower-case hex.
     */
    public static String encrypt(String plain, String random, String aesKey) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The UTF-8 bytes of aesKey must be 16, 24 or 32 long. A random shorter than 16
            // characters throws, wrapped in IllegalStateException.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(random.substring(0, 16).getBytes(StandardCharsets.UTF_8)));
            StringBuilder hex = new StringBuilder();
            for (byte b : cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8))) {
                // Two hex digits per byte: 16 plain bytes pad to 32 cipher bytes, which is 64
                // characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }
}
