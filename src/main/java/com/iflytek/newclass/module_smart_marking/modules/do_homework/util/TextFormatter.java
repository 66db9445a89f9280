/*
 * Returns the text with blank lines dropped and single LF separators and no trailing newline; null
 * gives an empty string.
 */
package com.iflytek.newclass.module_smart_marking.modules.do_homework.util;

/**
 * 作文文本的排版：统一换行，去掉行首行尾空白和多余的空行
 */
public class TextFormatter {

    public static String format(String content) {
        if (content == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // Converts CRLF, then any lone CR, to LF before splitting; for example '  a  b \r\n\r\nc'
        // gives the lines 'a b' and 'c', which are joined as 'a b\nc'.
        for (String line : content.replace("\r\n", "\n").replace('\r', '\n').split("\n")) {
            // trim strips only characters up to U+0020, and only runs of ASCII spaces collapse, so
            // tabs inside a line stay.
            String trimmed = line.trim().replaceAll(" {2,}", " ");
            if (trimmed.isEmpty()) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('\n');
            }
            builder.append(trimmed);
        }
        return builder.toString();
    }
}
