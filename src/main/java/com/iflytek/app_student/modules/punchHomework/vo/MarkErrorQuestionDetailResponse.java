/*
 * Response model for error-question details: result wraps a list of questions, each with a mark
 * flag, id, order number and a list of images. It has only public fields and no logic, and
 * unassigned lists stay null.
 */
package com.iflytek.app_student.modules.punchHomework.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

public class MarkErrorQuestionDetailResponse extends BaseResponse {

    public MarkErrorResult result;

    public static class MarkErrorResult {


        public List<MarkErrorQuestion> questionList;

        public static class MarkErrorQuestion {


            public boolean isMark;
            public String questionId;
            public int questionOrder;
            public List<MarkErrorImage> imageList;

            public static class MarkErrorImage {


                public String resourceId;
                public int resourceType;
                public int sortOrder;
                public String resourcePath;
            }
        }
    }
}
