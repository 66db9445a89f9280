/*
 * Holds the two-digit string codes for free-question types; they compare as text, so the leading
 * zero matters.
 */
package com.iflytek.app_student.modules.free_problem;

/**
 * 自由提问 提问类型
 */
public class FreeProblemTypes {

    public static final String TYPE_CODE_02 = "02";

    public static final String TYPE_CODE_00 = "00";

    public static final String TYPE_CODE_03 = "03";

    public static final String TYPE_CODE_04 = "04";

    public static final String TYPE_CODE_05 = "05";
}
