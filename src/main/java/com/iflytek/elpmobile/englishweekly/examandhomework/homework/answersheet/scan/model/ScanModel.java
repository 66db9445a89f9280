/*
 * Passed to the decode handler whenever the user switches scan mode.
 */
package com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model;

/**
 * 识别方式：手动拍照识别、自动连续识别
 */
public enum ScanModel {
    MANUAL,
    AUTOMATIC
}
