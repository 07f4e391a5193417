/*
 * strToInt tries an integer parse first, then falls back to the float parse truncated toward zero.
 */
package com.telnoro.children.utils;

/**
 * Lenient number parsing: blank or malformed text gives 0.
 */
public class NumberUtils {

    public static int strToInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            // "3.7" gives 3, and null or "abc" gives 0.
            return (int) strToFloat(s);
        }
    }

    public static float strToFloat(String s) {
        try {
            return Float.parseFloat(s.trim());
        } catch (Exception e) {
            return 0f;
        }
    }
}
