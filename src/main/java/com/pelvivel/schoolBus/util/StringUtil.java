/*
 * Null-or-empty check; a string of spaces counts as non-empty.
 */
package com.pelvivel.schoolBus.util;

/**
 * 字符串工具类
 */
public class StringUtil {

    // null 或空字符串
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
