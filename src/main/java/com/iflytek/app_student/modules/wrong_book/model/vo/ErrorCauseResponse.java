/*
 * Parses a subject's error causes, nested as result, then errorCauseMap, then errorCauseList. Each
 * cause has a key, a display value and a selected flag. Unlike the Parcelable cause in
 * CorrectRecordResponse, this flag has a setter, so the UI can mark choices on the parsed objects.
 */
package com.iflytek.app_student.modules.wrong_book.model.vo;

import java.util.List;
import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 错因列表
 */
public class ErrorCauseResponse extends BaseResponse {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }


    public static class ResultBean {
        private ErrorCauseMapBean errorCauseMap;

        public ErrorCauseMapBean getErrorCauseMap() {
            return errorCauseMap;
        }


        public static class ErrorCauseMapBean {
            private List<ErrorCauseListBean> errorCauseList;

            public List<ErrorCauseListBean> getErrorCauseList() {
                return errorCauseList;
            }


            public static class ErrorCauseListBean {
                /**
                 * false unless the reply or setSelected sets it.
                 */
                private boolean selected;
                private String key;
                private String value;

                public void setSelected(boolean selected) {
                    this.selected = selected;
                }

                public String getKey() {
                    return key;
                }

                public String getValue() {
                    return value;
                }

                public boolean isSelected() {
                    return selected;
                }

            }
        }
    }
}
