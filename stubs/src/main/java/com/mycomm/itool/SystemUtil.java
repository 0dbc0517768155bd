// Stand-in for the outside library itool (com.mycomm.itool), which no registry serves here.
package com.mycomm.itool;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SystemUtil {
    public static boolean isTxtEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** The MD5 digest of the bytes as 32 lower-case hex digits. */
    public static String getMD5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
