package com.iflytek.elpmobile.framework.analytics;

/**
 * A screen that reports its visits under its own page name.
 */
public interface PageStatistics {
    String getPageName();
}
