/*
 * Reply to the chapter mastery request. result holds units, and each unit holds its chapters with
 * the student's and the class's mastery rates. SelfStudyActivity finds a chapter by codeX, then
 * turns anchorMastryRate and anchorMastryFloatRate into percentages with one decimal, keeping -1
 * as is.
 */
package com.iflytek.app_student.modules.study_situation.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 教材各单元、章节的掌握度（-1 表示未学习）
 */
public class BookChapterResponse extends BaseResponse {
    /**
     * Null when the reply has no result; SelfStudyActivity then clears its units.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<UnitMasteryDetailsBean> unitMasteryDetails;

        public List<UnitMasteryDetailsBean> getUnitMasteryDetails() {
            return unitMasteryDetails;
        }

        public static class UnitMasteryDetailsBean {
            private String name;
            private double anchorMastryRate;
            /**
             * The only unit field with a setter, toggled through setExpand.
             */
            private boolean expand;
            private List<ChapterMasteryDetailsBean> chapterMastryDetails;

            public String getName() {
                return name;
            }

            public double getAnchorMastryRate() {
                return anchorMastryRate;
            }

            public boolean isExpand() {
                return expand;
            }

            public void setExpand(boolean expand) {
                this.expand = expand;
            }

            public List<ChapterMasteryDetailsBean> getChapterMastryDetails() {
                return chapterMastryDetails;
            }

            public static class ChapterMasteryDetailsBean {
                /**
                 * Compared with the anchor point code passed to enterChapterKnowledge to find the
                 * tapped chapter.
                 */
                private String codeX;
                private String name;
                private double anchorMastryRate;
                private double classAnchorMastryRate;
                /**
                 * Change of mastery; SelfStudyActivity shows it scaled to a percent, so 0.05
                 * becomes 5.0.
                 */
                private double anchorMastryFloatRate;
                /**
                 * Passed unchanged to ChapterMasteryDialog next to the two rates.
                 */
                private boolean masteryImprove;

                public String getCodeX() {
                    return codeX;
                }

                public String getName() {
                    return name;
                }

                public double getAnchorMastryRate() {
                    return anchorMastryRate;
                }

                public double getClassAnchorMastryRate() {
                    return classAnchorMastryRate;
                }

                public double getAnchorMastryFloatRate() {
                    return anchorMastryFloatRate;
                }

                public boolean isMasteryImprove() {
                    return masteryImprove;
                }
            }
        }
    }
}
