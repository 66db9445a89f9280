/*
 * Static InputFilter instances for text fields: two custom filters that strip characters, and
 * three length limits.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入框的过滤规则
 */
public final class InputFilters {

    private InputFilters() {
    }

    /** 去掉表情等补充平面字符 */
    public static final InputFilter NO_EMOJI_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Stays null while every char is kept; returning null tells the framework to accept
            // the input unchanged.
            StringBuilder sb = null;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                // Drops every surrogate half, so both chars of an emoji outside the Basic
                // Multilingual Plane go, along with single chars of type OTHER_SYMBOL.
                if (Character.isSurrogate(c) || Character.getType(c) == Character.OTHER_SYMBOL) {
                    if (sb == null) {
                        // At the first dropped char, copies the kept prefix; later kept chars are
                        // appended, e.g. "a☺b" becomes "ab".
                        sb = new StringBuilder(source.subSequence(start, i));
                    }
                } else if (sb != null) {
                    sb.append(c);
                }
            }
            return sb;
        }
    };

    /** 收货人最多20字 */
    public static final InputFilter RECEIVER_FILTER = new InputFilter.LengthFilter(20);

    /** 详细地址最多60字 */
    public static final InputFilter DETAIL_ADDRESS_FILTER = new InputFilter.LengthFilter(60);

    /** 晒图感言最多200字 */
    public static final InputFilter TEXT_FILTER = new InputFilter.LengthFilter(200);

    /** 感言中不允许换行 */
    public static final InputFilter CONTENT_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String s = source.subSequence(start, end).toString();
            // e.g. pasting "a\nb" inserts "ab"; input with no newline returns null and is kept as
            // typed.
            return s.indexOf('\n') >= 0 ? s.replace("\n", "") : null;
        }
    };
}
