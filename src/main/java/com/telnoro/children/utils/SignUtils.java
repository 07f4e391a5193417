/*
 * Builds the sorted, null-skipping parameter string and returns its MD5 in hex.
 */
package com.telnoro.children.utils;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signature: the parameters sorted by name as "k1=v1&k2=v2" (null values left out), then MD5
 * as 32 lower-case hex digits.
 */
public class SignUtils {

    public static String buildSignStr(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap orders keys by natural String order, which is case-sensitive: "B" sorts before
        // "a". A null key throws here.
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getValue() == null) continue;
            // "&" goes only between kept pairs, e.g. {b=2, a=1, c=null} gives "a=1&b=2". An empty
            // value still appears as "k=".
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(sb.toString());
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            // Masking with 0xff turns negative bytes into 0..255, so each byte prints as exactly
            // two hex digits.
            for (byte b : d) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
