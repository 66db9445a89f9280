package com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model;

import java.io.Serializable;
import java.util.List;

/**
 * 答题卡上一道主观题的位置：题号、题型（FillBlank 填空，其余按作文裁剪）和作答区域。
 * 区域以答题卡基准图（2077 x 3033）的像素给出：left, top, right, bottom。
 */
public class SubjTopicLocationInfo implements Serializable {

    public List<Integer> topicNos;
    public String sheetTopicType;
    public int[] fillGapInfo;
}
