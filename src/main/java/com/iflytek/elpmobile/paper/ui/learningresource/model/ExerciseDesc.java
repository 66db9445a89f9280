/*
 * The sections of an exercise set: each with its order, topic set, number of topics, whether it
 * is done and, when done, the correct ratio in percent.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import java.io.Serializable;
import java.util.List;

public class ExerciseDesc implements Serializable {

    public static class SectionInfos implements Serializable {
        public int order;
        public String topicSetId;
        public int topicCount;
        public boolean completed;
        public int correctRatio;
    }

    public String exerciseId;
    public String title;
    public List<SectionInfos> sections;
}
