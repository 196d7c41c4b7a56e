/*
 * Tests strings for emptiness; a string of spaces has length above zero, so it is not empty.
 */
package com.seldevo.common.utils;

/**
 * 字符串工具: null counts as empty.
 */
public class StringUtil {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
