package com.iflytek.elpmobile.framework.analytics;

import com.umeng.analytics.MobclickAgent;

/**
 * Page statistics: the screens report their pages themselves, so the per-activity tracking of the
 * statistics SDK is turned off.
 */
public class AnalyticsManager {

    public static void init() {
        MobclickAgent.openActivityDurationTrack(false);
    }
}
