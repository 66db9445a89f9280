/*
 * Carries one recognition's sheet id, corrected image and topic locations; map keys are
 * topic-number lists, which match by content.
 */
package com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model;

import com.iflytek.zxuesdk.asp.ASPImage;

import java.util.HashMap;
import java.util.List;

/**
 * 一次识别的结果：校正到基准尺寸的答题卡图像，以及每道主观题（以题号为键）的位置
 */
public class AnswerSheetIdentifyResult {

    public String sheetId;
    public ASPImage correctedImage;
    public HashMap<List<Integer>, SubjTopicLocationInfo> topicInfos = new HashMap<List<Integer>, SubjTopicLocationInfo>();
}
