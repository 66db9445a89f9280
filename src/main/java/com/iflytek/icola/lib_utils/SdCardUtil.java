/*
 * Whether external storage is mounted and has room for a write.
 */
package com.iflytek.icola.lib_utils;

import android.os.Environment;
import android.os.StatFs;

public class SdCardUtil {

    public static boolean canWriteData(long size) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes() > size;
    }
}
