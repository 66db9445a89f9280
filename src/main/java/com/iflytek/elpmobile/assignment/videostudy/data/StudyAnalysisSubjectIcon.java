/*
 * Maps subject code strings to subject icon drawables. Each constant carries its drawable resource
 * id, and getIconBySubjectCode picks a constant from a code, defaulting to ALL.
 */
package com.iflytek.elpmobile.assignment.videostudy.data;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.assignment.AppResources;

/**
 * 学习页面各学科图标
 */
public enum StudyAnalysisSubjectIcon {
    ALL(AppResources.drawable.study_analysis_ic_quanke),
    CHINESE(AppResources.drawable.study_analysis_ic_yuwen),
    MATH(AppResources.drawable.study_analysis_ic_shuxue),
    ENGLISH(AppResources.drawable.study_analysis_ic_yingyu),
    PHYSICS(AppResources.drawable.study_analysis_ic_wuli),
    CHEMISTRY(AppResources.drawable.study_analysis_ic_huaxue),
    BIOLOGY(AppResources.drawable.study_analysis_ic_shengwu),
    POLITICS(AppResources.drawable.study_analysis_ic_zhengzhi),
    HISTORY(AppResources.drawable.study_analysis_ic_lishi),
    GEOGRAPHY(AppResources.drawable.study_analysis_ic_dili),;
    
    private int drawableCode;

    private StudyAnalysisSubjectIcon(int drawableCode) {
        this.drawableCode = drawableCode;
    }

    /**
     * 获取学科图标资源Id
     */
    public int getDrawableCode() {
        return drawableCode;
    }

    /**
     * 根据学科获取相应的图标
     */
    public static StudyAnalysisSubjectIcon getIconBySubjectCode(String subject) {
        StudyAnalysisSubjectIcon icon = StudyAnalysisSubjectIcon.ALL;
        // 200 stays as the fallback when parsing fails, so an unparseable subject, including null
        // turned into "2null", selects ALL.
        int temp = 200;
        try {
            // Prefixing 2 keeps a leading zero significant. "05" gives 205, which is PHYSICS, and
            // "00" gives 200, which is ALL. "5" gives 25 and "" gives 2, so both fall through to
            // the default and stay ALL.
            temp = Integer.parseInt("2" + subject);
        }catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        
        switch (temp){
            case 200:
                icon = StudyAnalysisSubjectIcon.ALL;
                break;
            case 201:
                icon = StudyAnalysisSubjectIcon.CHINESE;
                break;
            case 202:
                icon = StudyAnalysisSubjectIcon.MATH;
                break;
            case 203:
                icon = StudyAnalysisSubjectIcon.ENGLISH;
                break;
            case 205:
                icon = StudyAnalysisSubjectIcon.PHYSICS;
                break;
            case 206:
                icon = StudyAnalysisSubjectIcon.CHEMISTRY;
                break;
            case 212:
                icon = StudyAnalysisSubjectIcon.HISTORY;
                break;
            case 213:
                icon = StudyAnalysisSubjectIcon.BIOLOGY;
                break;
            case 214:
                icon = StudyAnalysisSubjectIcon.GEOGRAPHY;
                break;
            case 227:
                icon = StudyAnalysisSubjectIcon.POLITICS;
                break;
            // Parsed codes with no case, such as 204, keep the initial ALL.
            default:
                break;
        }

        return icon;
    }
}
