/*
 * Data holder for a work-list API reply. BaseResponse carries the common envelope, and result
 * holds a totalCount plus one ListBean per homework. ListBean nests three small beans, each
 * pairing a code with a display name: the homework type, its state, and how the answer is
 * published. Every class has only getters and setters with no checks, and fields keep Java
 * defaults (0, false, null) when never set.
 */
package com.iflytek.app_student.modules.homepage.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

public class LoadWorkListResponse extends BaseResponse {
    /**
     * Null until setResult runs, so readers check it before reaching totalCount or list.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * Nothing here ties totalCount to list.size(); a reply could hold 10 items with totalCount
         * 37, so the two values are read separately.
         */
        private int totalCount;
        /**
         * Stays null if never set; no empty list is substituted, so iterate only after a null
         * check.
         */
        private List<ListBean> list;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One homework entry. Identifiers such as classId, hwId, stuHwId and pigaiId are kept as
         * strings exactly as received.
         */
        public static class ListBean {
            private String classId;
            private String hwId;
            private String hwTitle;
            /**
             * hwType is a bare int code, while homeWorkTypeDTO carries a code with its display
             * name; nothing here keeps the two in agreement.
             */
            private int hwType;
            /**
             * beginTime, endTime, answerPubTime and createTime are raw longs, with no unit or
             * time-zone handling in this class.
             */
            private long beginTime;
            private long endTime;
            private long answerPubTime;
            private String subjectCode;
            /**
             * isAllowMakeup, isRedo, reviseStatus and correctStatus are int codes, not booleans,
             * so tests compare them against numbers.
             */
            private int isAllowMakeup;
            private int isRedo;
            private int reviseStatus;
            /**
             * A double, so fractional scores such as 7.5 are kept.
             */
            private double stuScore;
            private long createTime;
            private int correctStatus;
            private String subjectName;
            /**
             * A boolean named with a has prefix, so its getter below is isHasLockReport.
             */
            private boolean hasLockReport;
            /**
             * homeWorkTypeDTO, homeWorkState and openAnswerDTO are null whenever they are not set,
             * so nested reads need a check first.
             */
            private HomeWorkTypeDTOBean homeWorkTypeDTO;
            private HomeWorkStateBean homeWorkState;
            private String stuHwId;
            private String pigaiId;
            /**
             * Stored as given; this class does not derive it from endTime.
             */
            private boolean overDue;
            /**
             * The field starts with a capital S, while getSubmitStatus and setSubmitStatus use the
             * usual camel case. Anything that maps by field name sees SubmitStatus, so renaming
             * the field changes that mapping.
             */
            private int SubmitStatus;
            private OpenAnswerDTO openAnswerDTO;
            /**
             * An int despite its is prefix, read through getIsAiCorrect rather than an isX
             * accessor.
             */
            private int isAiCorrect;

            public int getIsAiCorrect() {
                return isAiCorrect;
            }

            public void setIsAiCorrect(int isAiCorrect) {
                this.isAiCorrect = isAiCorrect;
            }

            public boolean isHasLockReport() {
                return hasLockReport;
            }

            public void setHasLockReport(boolean hasLockReport) {
                this.hasLockReport = hasLockReport;
            }

            public OpenAnswerDTO getOpenAnswerDTO() {
                return openAnswerDTO;
            }

            public void setOpenAnswerDTO(OpenAnswerDTO openAnswerDTO) {
                this.openAnswerDTO = openAnswerDTO;
            }

            public String getPigaiId() {
                return pigaiId;
            }

            public void setPigaiId(String pigaiId) {
                this.pigaiId = pigaiId;
            }

            public String getClassId() {
                return classId;
            }

            public void setClassId(String classId) {
                this.classId = classId;
            }

            public String getHwId() {
                return hwId;
            }

            public void setHwId(String hwId) {
                this.hwId = hwId;
            }

            public String getHwTitle() {
                return hwTitle;
            }

            public void setHwTitle(String hwTitle) {
                this.hwTitle = hwTitle;
            }

            public int getHwType() {
                return hwType;
            }

            public void setHwType(int hwType) {
                this.hwType = hwType;
            }

            public long getBeginTime() {
                return beginTime;
            }

            public void setBeginTime(long beginTime) {
                this.beginTime = beginTime;
            }

            public long getEndTime() {
                return endTime;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }

            public long getAnswerPubTime() {
                return answerPubTime;
            }

            public void setAnswerPubTime(long answerPubTime) {
                this.answerPubTime = answerPubTime;
            }

            public String getSubjectCode() {
                return subjectCode;
            }

            public void setSubjectCode(String subjectCode) {
                this.subjectCode = subjectCode;
            }

            public int getIsAllowMakeup() {
                return isAllowMakeup;
            }

            public void setIsAllowMakeup(int isAllowMakeup) {
                this.isAllowMakeup = isAllowMakeup;
            }

            public int getIsRedo() {
                return isRedo;
            }

            public void setIsRedo(int isRedo) {
                this.isRedo = isRedo;
            }

            public int getReviseStatus() {
                return reviseStatus;
            }

            public void setReviseStatus(int reviseStatus) {
                this.reviseStatus = reviseStatus;
            }

            public double getStuScore() {
                return stuScore;
            }

            public void setStuScore(double stuScore) {
                this.stuScore = stuScore;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public int getCorrectStatus() {
                return correctStatus;
            }

            public void setCorrectStatus(int correctStatus) {
                this.correctStatus = correctStatus;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public void setSubjectName(String subjectName) {
                this.subjectName = subjectName;
            }

            public HomeWorkTypeDTOBean getHomeWorkTypeDTO() {
                return homeWorkTypeDTO;
            }

            public void setHomeWorkTypeDTO(HomeWorkTypeDTOBean homeWorkTypeDTO) {
                this.homeWorkTypeDTO = homeWorkTypeDTO;
            }

            public HomeWorkStateBean getHomeWorkState() {
                return homeWorkState;
            }

            public void setHomeWorkState(HomeWorkStateBean homeWorkState) {
                this.homeWorkState = homeWorkState;
            }

            public String getStuHwId() {
                return stuHwId;
            }

            public void setStuHwId(String stuHwId) {
                this.stuHwId = stuHwId;
            }

            public boolean isOverDue() {
                return overDue;
            }

            public void setOverDue(boolean overDue) {
                this.overDue = overDue;
            }

            public int getSubmitStatus() {
                return SubmitStatus;
            }

            /**
             * No this. is needed because the parameter submitStatus differs in case from the field
             * SubmitStatus.
             */
            public void setSubmitStatus(int submitStatus) {
                SubmitStatus = submitStatus;
            }

            /**
             * The homework's type as a numeric typeCode plus a typeName for display.
             */
            public static class HomeWorkTypeDTOBean {
                private int typeCode;
                private String typeName;

                public int getTypeCode() {
                    return typeCode;
                }

                public void setTypeCode(int typeCode) {
                    this.typeCode = typeCode;
                }

                public String getTypeName() {
                    return typeName;
                }

                public void setTypeName(String typeName) {
                    this.typeName = typeName;
                }
            }

            /**
             * The homework's current state as a stateCode with its display stateName; either may
             * be missing, which leaves 0 or null.
             */
            public static class HomeWorkStateBean {
                private int stateCode;
                private String stateName;

                public int getStateCode() {
                    return stateCode;
                }

                public void setStateCode(int stateCode) {
                    this.stateCode = stateCode;
                }

                public String getStateName() {
                    return stateName;
                }

                public void setStateName(String stateName) {
                    this.stateName = stateName;
                }
            }

            /**
             * How answers are published: answerPubType is the code and answerPubName its label.
             * The publish time itself is in answerPubTime on ListBean.
             */
            public static class OpenAnswerDTO {
                private int answerPubType;
                private String answerPubName;

                public int getAnswerPubType() {
                    return answerPubType;
                }

                public void setAnswerPubType(int answerPubType) {
                    this.answerPubType = answerPubType;
                }

                public String getAnswerPubName() {
                    return answerPubName;
                }

                public void setAnswerPubName(String answerPubName) {
                    this.answerPubName = answerPubName;
                }
            }
        }
    }
}
