/*
 * Read-only model of a correction answer card. A ResultBean holds the homework type, two ids, a
 * stuTopicInfos list and a mainList whose entries each hold an optionList, and every leaf carries
 * only an int sort. Unlike FreeReportResponse, none of these classes implements Serializable.
 */
package com.iflytek.app_student.modules.free_problem.model.vo;

import java.util.List;
import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 订正答题卡
 */
public class GetReviseAnswerCardResponse extends BaseResponse {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }


    /**
     * Fields have no initial values, so the lists and ids stay null and hwType stays 0 until
     * filled.
     */
    public static class ResultBean {
        private int hwType;
        private List<StuTopicInfosBean> stuTopicInfos;
        private String hwId;
        private String stuHwId;
        private List<MainListBean> mainList;

        public int getHwType() {
            return hwType;
        }

        public List<StuTopicInfosBean> getStuTopicInfos() {
            return stuTopicInfos;
        }

        public String getHwId() {
            return hwId;
        }

        public String getStuHwId() {
            return stuHwId;
        }

        public List<MainListBean> getMainList() {
            return mainList;
        }


        public static class MainListBean {
            private List<OptionListBean> optionList;

            public List<OptionListBean> getOptionList() {
                return optionList;
            }


            public static class OptionListBean {
                private int sort;

                public int getSort() {
                    return sort;
                }

            }
        }

        public static class StuTopicInfosBean {
            private int sort;

            public int getSort() {
                return sort;
            }

        }
    }
}
