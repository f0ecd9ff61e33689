package com.library.utils;

public class CheckUtil {

    /**
     * True for null and for "".
     */
    public static boolean isNull(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Null-safe equals: two nulls are equal.
     */
    public static boolean checkEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
