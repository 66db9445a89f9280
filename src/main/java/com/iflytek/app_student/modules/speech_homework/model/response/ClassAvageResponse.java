package com.iflytek.app_student.modules.speech_homework.model.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 班级平均分
 */
public class ClassAvageResponse extends BaseResponse {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }


    public static class ResultBean {
        private double avgScore;
        private long avgTime;
        private int submitCount;

        public double getAvgScore() {
            return avgScore;
        }

        public long getAvgTime() {
            return avgTime;
        }

        public int getSubmitCount() {
            return submitCount;
        }

    }
}
