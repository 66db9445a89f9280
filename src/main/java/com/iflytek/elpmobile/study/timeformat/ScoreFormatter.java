/*
 * Formats a score with pattern "0.#": 85.0 becomes "85", 85.36 becomes "85.4".
 */
package com.iflytek.elpmobile.study.timeformat;

import java.text.DecimalFormat;

/**
 * 分数显示：整数不带小数，其余最多保留一位小数
 */
public class ScoreFormatter {

    public static String format(float score) {
        return new DecimalFormat("0.#").format(score);
    }
}
