/*
 * Reports page views of the VIP screens under the module zhixuebao_page, apart from the events
 * AppLogUtils.ZhixuebaoLog files with the same names under zhixuebao.
 */
package com.iflytek.elpmobile.framework.utils.log;

import android.content.Context;

/**
 * Page events of the VIP screens, filed through LogInfoClient.
 */
public class LogEvents {

    public static class ActionLog {
        public static void logScoreAnalysisPage(Context context) {
            AppLogUtils.event("zhixuebao_page", "scoreAnalysis");
        }

        public static void logImproveStudyPage(Context context) {
            AppLogUtils.event("zhixuebao_page", "improveStudy");
        }

        public static void logVipIntroducePage(Context context, String from) {
            // The from value goes as the detail.
            AppLogUtils.event("zhixuebao_page", "vipIntroduce", from);
        }
    }
}
