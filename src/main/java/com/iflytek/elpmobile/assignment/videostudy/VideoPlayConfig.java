/*
 * Holds a library file name and its path under AppInfo.APP_PATH plus "/download/".
 */
package com.iflytek.elpmobile.assignment.videostudy;

import com.iflytek.elpmobile.framework.core.AppInfo;

/**
 * 播放库路径
 */
public class VideoPlayConfig {
    public static final String LIB_NAME = "libram.so";
    public static final String LIB_PATH = AppInfo.APP_PATH + "/download/" + LIB_NAME;

}
