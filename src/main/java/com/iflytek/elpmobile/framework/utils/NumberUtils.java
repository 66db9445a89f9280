package com.iflytek.elpmobile.framework.utils;

import java.math.BigDecimal;

/**
 * Scores as decimals without binary rounding.
 */
public class NumberUtils {

    public static double add(double a, double b) {
        return new BigDecimal(String.valueOf(a)).add(new BigDecimal(String.valueOf(b))).doubleValue();
    }

    /** At most one decimal, none when it is whole: 5.0 as "5", 4.25 as "4.3". */
    public static String format(double value) {
        BigDecimal d = new BigDecimal(String.valueOf(value)).setScale(1, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
        return d.scale() < 0 ? d.setScale(0).toPlainString() : d.toPlainString();
    }
}
