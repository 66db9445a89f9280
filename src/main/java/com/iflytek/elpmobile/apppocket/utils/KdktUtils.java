/*
 * Reads the global AppConstants.appType on every call, so a later change to it is picked up.
 */
package com.iflytek.elpmobile.apppocket.utils;

import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;

/**
 * 口袋课堂(KDKT)相关的判断
 */
public class KdktUtils {

    /**
     * 当前程序是否为口袋课堂
     */
    public static boolean isKdkt() {
        return AppType.POCKET == AppConstants.appType;
    }
}
