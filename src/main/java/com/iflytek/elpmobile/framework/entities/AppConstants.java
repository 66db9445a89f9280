package com.iflytek.elpmobile.framework.entities;

/**
 * Build-wide settings.
 */
public class AppConstants {

    /** The kind of app this build is. */
    public static AppType appType = AppType.ZHIXUE;
}
