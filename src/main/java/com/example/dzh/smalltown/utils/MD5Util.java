package com.example.dzh.smalltown.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密
 */
public class MD5Util {

    /**
     * The password as sent to the server: the MD5 of its UTF-8 bytes in 32 lower-case hex digits.
     */
    public static String md5Code(String text) {
        // Every Java platform is required to provide MD5, so the catch below is not expected to
        // run.
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // "%02x" keeps the leading zero and prints the signed byte as two unsigned digits,
                // e.g. -1 as "ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
