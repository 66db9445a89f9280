package com.iflytek.app_student.modules.wrong_book.model.vo;

import java.util.List;
import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 消错记录
 */
public class CorrectRecordResponse extends BaseResponse {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }


    public static class ResultBean {
        private List<ErrorCauseListBean> errorCauseList;
        private List<EqRevisedRecordsBean> eqRevisedRecords;

        public List<ErrorCauseListBean> getErrorCauseList() {
            return errorCauseList;
        }

        public List<EqRevisedRecordsBean> getEqRevisedRecords() {
            return eqRevisedRecords;
        }


        public static class EqRevisedRecordsBean {
            private String text_content;
            private int create_time;
            private String img_content;

            public String getText_content() {
                return text_content;
            }

            public int getCreate_time() {
                return create_time;
            }

            public String getImg_content() {
                return img_content;
            }






        }

        public static class ErrorCauseListBean {
            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }

        }
    }
}
