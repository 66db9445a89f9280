/*
 * Builds the preference key from a fixed prefix plus the user id read at call time.
 */
package com.iflytek.app_student.tmp.photo;

import com.iflytek.xrx.module_user_manager.common.UserManager;

/**
 * 最近拍照（裁剪前）图片路径记录在 SharedPreferences 中的键，每个用户一个
 */
public class PhotoHistoryKeys {

    private static final String PHOTO_HISTORY = "photo_history_";

    public static String getPhotoHistoryKey() {
        // Example: user id 42 gives photo_history_42, and a null id gives photo_history_null.
        return PHOTO_HISTORY + UserManager.INSTANCE.getUserId();
    }
}
