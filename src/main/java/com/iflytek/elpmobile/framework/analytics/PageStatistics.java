package com.iflytek.elpmobile.framework.analytics;

import java.util.Map;

/**
 * A screen that reports its visits under its own page name, with the page's parameters (null: none).
 */
public interface PageStatistics {
    String getPageName();

    Map<String, String> getPageParams();
}
