/*
 * Static helpers that turn values into display text, read typed values from Gson JsonObjects or
 * from strings, round numbers and build URL query strings. getJsonValue and parseValue follow the
 * same pattern. The value passed in is both the fallback and, through its runtime class, the
 * choice of which parse runs. Any failure is printed and swallowed, so the fallback comes back
 * instead. appendQueryParams encodes each value with urlEncode and passes the joined pairs to
 * joinParam. No state is kept between calls.
 */
package com.iflytek.app_student.utils;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class StringUtils2 {

    /**
     * null或空转为空字符串
     */
    public static String nullToEmpty(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return value;
    }

    /**
     * Negative values count as absent and give empty text; others become their decimal text, so 7
     * gives "7".
     */
    public static String intToString(int value) {
        if (value < 0) {
            return "";
        }
        return value + "";
    }

    /**
     * 将double类型的转换成数值百分比的字符文本
     */

    public static String toPercentString(double value) {
        String res = String.format("", value * 100) + "";
        return res;
    }

    /**
     * 将总共多少秒的剩余时间转换成剩余多少分钟、多少秒并返回字符文本
     */
    public static String formatDuration(int lastSeconds) {
        String lastTime = "";
        // Negative input returns before any formatting.
        if (lastSeconds < 0) return lastTime;
        // Splits total seconds into whole minutes and leftover seconds: 125 gives minute 2 and
        // second 5.
        int minute = lastSeconds / 60;
        int second = lastSeconds % 60;

        // Locale.CHINA keeps number formatting the same whatever the device locale is.
        lastTime = String.format(Locale.CHINA, (minute <= 0) ? "" : "", minute, second);
        return lastTime;
    }

    /**
     * 根据key获得对应的Json对象里面的value
     */
    public static <T> T getJsonValue(JsonObject jobj, String key, T type) {
        // The outer catch also covers a null type once a matching key exists: getClass throws, and
        // the null fallback is returned.
        try {
            // A null or empty object skips all parsing and returns the fallback untouched.
            if (jobj != null && jobj.size() > 0) {
                JsonElement ele = jobj.get(key);
                // JsonObject.get gives null for an absent key, so the fallback stays.
                if (ele != null) {
                    // Primitives are read as their text, so 5 and "5" both give "5". Other
                    // elements, including JsonNull, become their JSON text, so a JSON null yields
                    // "null" for a String fallback and a failed number parse otherwise.
                    String value = ele.isJsonPrimitive() ? ele.getAsString() : ele.toString();
                    // The fallback's runtime class picks the parse, and a failed parse keeps the
                    // fallback: {"n":"x"} with fallback 0 returns 0.
                    if (type.getClass().equals(Integer.class)) {
                        try {
                            type = (T) Integer.valueOf(value);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    } else if (type.getClass().equals(Long.class)) {
                        try {
                            type = (T) Long.valueOf(value);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    } else if (type.getClass().equals(Float.class)) {
                        try {
                            type = (T) Float.valueOf(value);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    } else if (type.getClass().equals(Double.class)) {
                        try {
                            type = (T) Double.valueOf(value);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    } else if (type.getClass().equals(String.class)) {
                        type = (T) (value + "");
                    } else {
                        // Any other fallback class gets the raw JsonElement through an unchecked
                        // cast, so a mismatched type only fails where the caller uses the result.
                        type = (T) ele;
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return type;
    }


    /**
     * 按指定格式格式化数字
     */
    public static String formatDecimal(double value, String format) {
        if (TextUtils.isEmpty(format)) {
            format = "";
        }
        // A new DecimalFormat is built on each call, so nothing is shared between calls; an
        // invalid pattern makes the constructor throw IllegalArgumentException to the caller.
        DecimalFormat df = new DecimalFormat(format);
        return df.format(value);
    }

    /**
     * 数字四舍五入
     *
     * @param value 要格式化的数字
     * @param bit   小数点后几位
     */
    public static double roundTo(double value, int bit) {
        // del is 10 to the power of bit: with bit 2, del is 100, and 3.14159 becomes
        // round(314.159) = 314, divided back to 3.14. Math.round rounds halves up, so -2.5 at bit
        // 0 gives -2.
        long del = (long) Math.pow(10, bit);
        double ret = (double) Math.round(value * del) / (del + 0.0);
        return ret;
    }

    /**
     * 字符串转数据类型 支持Integer,Long,Float,Double类型转换
     */
    public static <T> T parseValue(String data, T type) {
        // This uses the same fallback rule as getJsonValue, but only the four numeric fallback
        // classes are parsed. A String or other fallback comes back unchanged, and null or empty
        // data returns the fallback as is.
        try {
            if (!TextUtils.isEmpty(data)) {
                // Integer.valueOf rejects spaces and decimals, so " 5" or "5.0" with an Integer
                // fallback returns the fallback.
                if (type.getClass().equals(Integer.class)) {
                    try {
                        type = (T) Integer.valueOf(data);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                } else if (type.getClass().equals(Long.class)) {
                    try {
                        type = (T) Long.valueOf(data);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                } else if (type.getClass().equals(Float.class)) {
                    try {
                        type = (T) Float.valueOf(data);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                } else if (type.getClass().equals(Double.class)) {
                    try {
                        type = (T) Double.valueOf(data);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return type;
    }

    /**
     * 拼接添加到url后面的URL参数
     */
    public static String joinParam(String url, String param) {
        // If either argument is null or empty, url is returned as given.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(param)) {
            if (url.indexOf("") != -1) {
                url = url.concat("").concat(param);
            } else {
                url = url.concat("").concat(param);
            }
        }
        return url;
    }

    /**
     * encode url
     */
    public static String urlEncode(String str) {
        // Null or empty input is returned as given; if the charset is rejected, the exception is
        // printed and the input comes back unencoded.
        if (!TextUtils.isEmpty(str)) {
            try {
                str = URLEncoder.encode(str, "");
            } catch (UnsupportedEncodingException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return str;
    }

    /**
     * 向URL参数后面追加键值对
     */
    public static String appendQueryParams(String url, HashMap<String, String> hashMap) {
        // A null or empty url, or a null map, returns url unchanged. HashMap order is not defined,
        // so the pairs may come out in a different order for maps holding the same entries.
        if (!TextUtils.isEmpty(url) && hashMap != null) {
            StringBuilder sbParam = new StringBuilder();
            Set es = hashMap.entrySet();
            Iterator it = es.iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                // 获取key
                String key = (String) entry.getKey();
                // Entries with a null or empty key are dropped. A null value passes through
                // urlEncode unchanged, and StringBuilder appends it as the text "null".
                if (!TextUtils.isEmpty(key)) {
                    sbParam.append(key).append("").append(urlEncode((String) entry.getValue())).append("");
                }
            }
            // Joining only when something was built means a map with no usable keys leaves url
            // unchanged.
            if (sbParam.length() > 0) {
                String queryParam = sbParam.substring(0, sbParam.length() - 1);
                url = joinParam(url, queryParam);
            }
        }
        return url;
    }

}
