/*
 * Small collection and number helpers used across the student modules.
 */
package com.iflytek.icola.lib_utils;

import android.content.Context;

import java.math.BigDecimal;
import java.util.Collection;

/**
 * Null-tolerant helpers for collections, a dp-to-pixel conversion and decimal rounding.
 */
public class CommonUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int getCollectionSize(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds a non-negative result to the nearest pixel: 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 保留 scale 位小数（四舍五入）
     */
    public static float getNumber(double value, int scale) {
        // BigDecimal.valueOf uses the double's shortest decimal form, so 2.675 rounded to scale 2
        // gives 2.68 and is not hit by binary error.
        return BigDecimal.valueOf(value).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
