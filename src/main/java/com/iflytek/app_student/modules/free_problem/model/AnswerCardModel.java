/*
 * Serializable, so it can be put into a Bundle or Intent extra. hwId, stuHwId and topicIndex are
 * set at construction, while bigIndex stays 0 until setBigIndex is called.
 */
package com.iflytek.app_student.modules.free_problem.model;

import java.io.Serializable;

/**
 * 订正答题卡中的一道题：topicIndex 为题号，bigIndex 为所在大题的序号
 */
public class AnswerCardModel implements Serializable {
    public String hwId;
    public String stuHwId;
    public int topicIndex;
    private int bigIndex;

    public AnswerCardModel(String hwId, String stuHwId, int topicIndex) {
        this.hwId = hwId;
        this.stuHwId = stuHwId;
        this.topicIndex = topicIndex;
    }

    public int getBigIndex() {
        return bigIndex;
    }

    public void setBigIndex(int bigIndex) {
        this.bigIndex = bigIndex;
    }
}
