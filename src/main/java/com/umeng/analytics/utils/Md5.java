/*
 * Returns the MD5 digest of the string's UTF-8 bytes as 32 lowercase hex characters, two per byte.
 * If anything throws, including a null input, it returns an empty string.
 */
package com.umeng.analytics.utils;

import java.security.MessageDigest;

public class Md5 {

    public static String md5(String content) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
