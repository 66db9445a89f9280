/*
 * Where the video decoder library is kept once downloaded.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.data;

import com.iflytek.elpmobile.framework.utils.StorageUtils;

import java.io.File;

public class Constants {

    public static final String LIB_PATH = StorageUtils.LIB_DIR + File.separator + "libram.so";
}
