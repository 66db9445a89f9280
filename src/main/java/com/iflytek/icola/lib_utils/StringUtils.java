/*
 * String checks and conversions shared by the student modules: empty and equality tests, the
 * Chinese numeral of a question number, date formatting, and a Java-serialized object kept as a
 * string (for SharedPreferences and the pending submit data).
 */
package com.iflytek.icola.lib_utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * num2Chinese looks each digit up by index here, so index i is the numeral for digit i. Index 0 is
 * reached only for num 0, because a zero tens or ones digit is dropped.
 */
public class StringUtils {

    private static final String[] CHINESE_DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    public static boolean isEqual(String a, String b) {
        // Two nulls count as equal, and a null and a non-null string never do.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * 阿拉伯数字转中文数字（0-99），如 12 -> 十二，21 -> 二十一
     */
    public static String num2Chinese(int num) {
        // Numbers outside 0..99 come back in Arabic digits. For example, 100 gives "100" and -3
        // gives "-3".
        if (num < 0 || num >= 100) {
            return String.valueOf(num);
        }
        if (num < 10) {
            return CHINESE_DIGITS[num];
        }
        int tens = num / 10;
        int ones = num % 10;
        // A tens digit of 1 is left out, so 10 gives 十 and 12 gives 十二. 20 gives 二十, and 21 gives
        // 二十一.
        return (tens == 1 ? "" : CHINESE_DIGITS[tens]) + "十" + (ones == 0 ? "" : CHINESE_DIGITS[ones]);
    }

    public static String getFormatTime(long time, String pattern) {
        // Each call makes its own SimpleDateFormat, so no formatter is shared between threads.
        // time is in epoch milliseconds.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * 序列化对象为字符串
     */
    public static String serializeObject(Object object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(object);
        out.close();
        // ISO-8859-1 maps each byte to one char and back, so the serialized bytes survive as a
        // string. URL encoding then turns that string into plain ASCII. stringSerializeObject
        // undoes both steps in reverse order.
        return URLEncoder.encode(bytes.toString("ISO-8859-1"), "UTF-8");
    }

    /**
     * 反序列化字符串为对象
     */
    public static Object stringSerializeObject(String str) throws IOException, ClassNotFoundException {
        // URL decoding must come first. Then ISO-8859-1 turns each char back into the byte
        // serializeObject wrote.
        byte[] data = URLDecoder.decode(str, "UTF-8").getBytes("ISO-8859-1");
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
        try {
            return in.readObject();
        } finally {
            // The stream is closed whether readObject returns or throws.
            in.close();
        }
    }
}
