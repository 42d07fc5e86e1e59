/*
 * Formats a double without trailing zeros.
 */
package com.mirelor.cmyj.utils;

import java.math.BigDecimal;

/**
 * 金额显示
 */
public class ArithUtils {

    /**
     * 去掉多余的 0：9.50 显示 9.5，10.00 显示 10
     */
    public static String showZhekou(double value) {
        // Going through String.valueOf avoids the binary expansion of BigDecimal(double), so 0.1
        // stays 0.1. toPlainString keeps 10.0, which stripTrailingZeros turns into 1E+1, printed
        // as 10.
        return new BigDecimal(String.valueOf(value)).stripTrailingZeros().toPlainString();
    }
}
