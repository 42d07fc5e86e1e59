/*
 * Turns possibly-null values into display text via String.valueOf.
 */
package com.mirelor.cmyj.utils;

/**
 * 显示用的字符串：null 显示为空串（isBank0 显示为 0）
 */
public class KtStringUtils {

    public static String isBank(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Empty text also becomes "0", while 12 shows as "12".
     */
    public static String isBank0(Object value) {
        return value == null || String.valueOf(value).isEmpty() ? "0" : String.valueOf(value);
    }
}
