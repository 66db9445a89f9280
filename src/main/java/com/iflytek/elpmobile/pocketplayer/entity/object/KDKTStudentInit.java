/*
 * Groups a student's class-entry data. Only Result.AnswerStatus carries fields: the question in
 * progress, its timing, how to open it and whether it was answered.
 */
package com.iflytek.elpmobile.pocketplayer.entity.object;

/**
 * 学生进入课堂的初始化信息
 */
public class KDKTStudentInit {

    public static class Result {

        /**
         * 课堂内的测评状态
         */
        public static class AnswerStatus {
            public String paperId;
            public String topicId;
            /**
             * 剩余答题时间（秒）
             */
            public long minutes;
            public long totalTimes;
            public String openModel;
            public String weburl;
            /**
             * 0 未作答
             */
            public int status;
        }
    }
}
