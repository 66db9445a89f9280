/*
 * Files one event, the score-analysis screen, through LogInfoClient under module "zhixuebao" and
 * event "scoreAnalysis", with no attributes.
 */
package com.iflytek.elpmobile.utils.analytics;

import android.content.Context;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;

/**
 * Events of the VIP screens, filed through LogInfoClient.
 */
public class AnalyticsUtils {

    public static class Zhixuebao {
        public static void logScoreAnalysis(Context context) {
            LogInfoClient.getInstance().report("zhixuebao", "scoreAnalysis", null);
        }
    }
}
