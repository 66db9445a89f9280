/*
 * Static fields shared across screens without passing Intents; StudentJSWebActivity reads
 * stu_hw_id when it starts cropping. Values last for the process and fall back to Java defaults
 * after a restart.
 */
package com.iflytek.app_student.tmp;

/**
 * 当前打开的作业：在作业列表点击一份作业时记下，作答页面读取
 */
public class StuConstant {
    public static String hw_id;
    public static String stu_hw_id;
    public static String class_id;
    public static long end_time;
    public static int hwType;
    public static int hwStateCode;
    public static String subject_code;
    public static String subject_id;
    /**
     * 过期后是否允许补交
     */
    public static boolean isAllowMakeUp;
}
