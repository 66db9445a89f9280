package com.iflytek.app_student.modules.study_situation.model.vo;

import java.util.List;
import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 教材章节掌握度
 */
public class BookChapterResponse extends BaseResponse {

    public static class ResultBean {

        public static class UnitMasteryDetailsBean {
            private String name;
            private boolean expand;
            private double anchorMastryRate;
            private List<?> chapterMastryDetails;

            public String getName() {
                return name;
            }

            public boolean isExpand() {
                return expand;
            }

            public double getAnchorMastryRate() {
                return anchorMastryRate;
            }

            public List<?> getChapterMastryDetails() {
                return chapterMastryDetails;
            }

            public void setExpand(boolean expand) {
                this.expand = expand;
            }


            public static class ChapterMasteryDetailsBean {
                private String name;
                private double classAnchorMastryRate;
                private double anchorMastryRate;

                public String getName() {
                    return name;
                }

                public double getClassAnchorMastryRate() {
                    return classAnchorMastryRate;
                }

                public double getAnchorMastryRate() {
                    return anchorMastryRate;
                }

            }
        }
    }
}
