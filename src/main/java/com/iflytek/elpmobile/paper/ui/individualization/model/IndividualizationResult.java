/*
 * One page of the child's learning plans: each plan is made from one exam's paper in a subject;
 * the page carries the paging cursor for the next one.
 */
package com.iflytek.elpmobile.paper.ui.individualization.model;

import com.google.gson.Gson;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LearningSubject;

import java.util.List;

public class IndividualizationResult {

    public static class Individualization {
        public String examId;
        public String paperId;
        public String examName;
        /**
         * 考试时间，毫秒
         */
        public String examTime;
        public String icon;
        public LearningSubject subject;
    }

    public static class Pagination {
        public int pageIndex;
        public int pageSize;
        public int actualPosition;
    }

    public List<Individualization> list;
    public Pagination pagination;
    public boolean hasNextPage;

    /**
     * 解析学习方案；无法解析时返回 null
     */
    public static IndividualizationResult getIndividualizationResultFormJson(String json) {
        try {
            return new Gson().fromJson(json, IndividualizationResult.class);
        } catch (Exception e) {
            return null;
        }
    }
}
