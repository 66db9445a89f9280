/*
 * Response tree for book mastery. result holds class, phase, school and grade identifiers plus a
 * book detail. The book detail lists units, each with its own rate and a list of chapters. Each
 * chapter carries a mastery rate and a float rate.
 */
package com.iflytek.app_student.modules.knowledge_map.model.vo;

import java.util.List;
import com.iflytek.icola.lib_base.net.BaseResponse;
import java.io.Serializable;

/**
 * 教材各单元、章节的掌握度
 */
public class KnowledgeMapBookMastryResponse extends BaseResponse {

    public ResultBean result;

    public static class ResultBean {
        public String classId;
        public String phaseCode;
        public String schoolId;
        public String gradeCode;
        public BookMastyDetailBean bookMastyDetail;

        public static class BookMastyDetailBean {
            public List<UnitMastyDetailBean> unitMastyDetail;

            /**
             * Serializable so a unit can be put into a fragment's arguments bundle. Serializing it
             * also serializes every chapter in its list, which is why the chapter bean below is
             * Serializable too.
             */
            public static class UnitMastyDetailBean implements Serializable {
                public String codeX;
                public String name;
                public double anchorMastryRate;
                public List<ChapterMastryDetailBean> chapterMastryDetail;

                public static class ChapterMastryDetailBean implements Serializable {
                    public String codeX;
                    public String name;
                    public double anchorMastryRate;
                    public double anchorMastryFloatRate;
                }
            }
        }
    }
}
