/*
 * Message list response where each ResultBean is one message with a title, content, subject name,
 * homework type and send time.
 */
package com.iflytek.app_student.modules.homepage.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 消息列表
 */
public class GetMessageListResponse extends BaseResponse {
    /**
     * Stays null if never filled, so callers must check it before iterating.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String title;
        private String content;
        private String subjectName;
        private int hwType;
        private long sendTime;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public int getHwType() {
            return hwType;
        }

        public long getSendTime() {
            return sendTime;
        }
    }
}
