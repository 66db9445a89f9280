/*
 * Carries the class average score, average time and submit count inside result, which is null if
 * the reply omits it. The ints default to 0.
 */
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
        private int avgScore;
        private int avgTime;
        private int submitCount;

        public int getAvgScore() {
            return avgScore;
        }

        public int getAvgTime() {
            return avgTime;
        }

        public int getSubmitCount() {
            return submitCount;
        }

    }
}
