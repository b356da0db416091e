/*
 * Does arithmetic on Double values through BigDecimal built from their decimal strings, then
 * converts back to double.
 */
package com.lorrodex.tools.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Double 的精确四则运算（BigDecimal）
 */
public class DoubleUtil {

    /** 除法保留的小数位数 */
    private static final int DIV_SCALE = 10;

    public static Double add(Double v1, Double v2) {
        // toString gives the shortest decimal form, so 0.1 + 0.2 returns 0.3 rather than
        // 0.30000000000000004. A null argument throws NullPointerException.
        return new BigDecimal(v1.toString()).add(new BigDecimal(v2.toString())).doubleValue();
    }

    public static Double sub(Double v1, Double v2) {
        return new BigDecimal(v1.toString()).subtract(new BigDecimal(v2.toString())).doubleValue();
    }

    public static Double mul(Double v1, Double v2) {
        return new BigDecimal(v1.toString()).multiply(new BigDecimal(v2.toString())).doubleValue();
    }

    /**
     * 除法，保留 10 位小数，四舍五入；除数为 0 时抛出 ArithmeticException
     */
    public static Double divide(Double v1, Double v2) {
        // The quotient is rounded to 10 decimal places before conversion, so 1 / 3 gives
        // 0.3333333333.
        return new BigDecimal(v1.toString()).divide(new BigDecimal(v2.toString()), DIV_SCALE, RoundingMode.HALF_UP).doubleValue();
    }
}
