/*
 * Payload for submitting answers. answers starts as an empty list, and each Info, built through
 * its constructor, pairs an answer string with a status code.
 */
package com.iflytek.elpmobile.pocketplayer.entity.command;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生提交答案（STUDENT_SEND_ANSWERS）：答案和判定结果
 */
public class KDKTCommandSubmitObject {
    public String ext;
    public List<Info> answers = new ArrayList<>();

    public static class Info {
        public String answer;
        public int status;

        public Info(String answer, int status) {
            this.answer = answer;
            this.status = status;
        }
    }
}
