/*
 * Practice report response: a list of answered topics, each exposing its sort position and result
 * type through getters.
 */
package com.iflytek.app_student.modules.knowledge_map.model.vo;

import java.util.List;
import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 知识点练习报告
 */
public class KnowledgeMapReportResponse extends BaseResponse {

    public ResultBean result;

    public static class ResultBean {
        /**
         * This list may be null when the body has no topics, so check it before iterating.
         */
        public List<TopicAnswerDetailBean> topicAnswerDetail;

        public static class TopicAnswerDetailBean {
            private int sort;
            private int resultType;

            public int getSort() {
                return sort;
            }

            public int getResultType() {
                return resultType;
            }
        }
    }
}
