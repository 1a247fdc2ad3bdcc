/*
 * Null-tolerant string comparison and random alphanumeric strings.
 */
package com.aliyun.alink.business.devicecenter;

import java.security.SecureRandom;

public class StringUtils {
    private static final String LETTERS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom random = new SecureRandom();

    /** Two nulls are equal; a null never equals a string. */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Each character is drawn uniformly by SecureRandom from the 62 in LETTERS; length 16 gives 16
     * such characters, and length 0 an empty string.
     */
    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
        }
        return sb.toString();
    }
}
