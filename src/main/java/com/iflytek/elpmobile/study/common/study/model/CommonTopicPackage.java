/*
 * Groups the subject and knowledge-point types that CommonTopic refers to. The outer class has no
 * fields and only holds three nested serializable types, which are filled from JSON by field name.
 */
package com.iflytek.elpmobile.study.common.study.model;

import java.io.Serializable;

/**
 * 题包中题目共用的描述：所属科目、考点
 */
public class CommonTopicPackage implements Serializable {

    public static class Subject implements Serializable {
        /**
         * Public fields that also have getters; either form can be read.
         */
        public String code;
        public String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * 考点：名称、失分、近三年出现次数、难度、分值占比
     */
    public static class AnchorPoint implements Serializable {
        private String id;
        private String name;
        private float lostScore;
        private int examCount;
        private String examType;
        private float examRatio;
        private DifficultLevel difficultLevel;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public float getLostScore() {
            return lostScore;
        }

        public int getExamCount() {
            return examCount;
        }

        public String getExamType() {
            return examType;
        }

        public float getExamRatio() {
            return examRatio;
        }

        public DifficultLevel getDifficultLevel() {
            return difficultLevel;
        }
    }

    public static class DifficultLevel implements Serializable {
        /**
         * code is parsed and stored but has no getter; only name is exposed.
         */
        private String code;
        private String name;

        public String getName() {
            return name;
        }
    }
}
