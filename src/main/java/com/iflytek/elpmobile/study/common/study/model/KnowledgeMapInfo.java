/*
 * Pairs a knowledge-point id with the id of its linked homework question; both are read-only and
 * filled from JSON by field name.
 */
package com.iflytek.elpmobile.study.common.study.model;

import java.io.Serializable;

/**
 * 知识图谱上的一个考点，及该考点对应的作业题
 */
public class KnowledgeMapInfo implements Serializable {
    private String anchorPointId;
    private String anchorTopicId;

    public String getAnchorPointId() {
        return anchorPointId;
    }

    public String getAnchorTopicId() {
        return anchorTopicId;
    }
}
