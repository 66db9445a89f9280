/*
 * Holds one shared, mutable prefix that EnglishWordsActivity prepends to each word's sample audio
 * path when playback starts.
 */
package com.iflytek.app_student.modules.speech_homework.config;

/**
 * 英语口语作业音频资源的地址前缀，由应用启动时设置
 */
public class AudioConst {

    public static String baseUrl = "";

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }
}
