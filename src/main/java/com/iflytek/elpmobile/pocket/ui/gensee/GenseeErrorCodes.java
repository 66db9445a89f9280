/*
 * Maps join result codes to their message text; get returns null for any code not listed.
 */
package com.iflytek.elpmobile.pocket.ui.gensee;

import android.util.SparseArray;

/**
 * 进入直播间时其余结果码的提示文字
 */
public final class GenseeErrorCodes {

    public static final SparseArray<String> MESSAGES = new SparseArray<>();

    static {
        // 与旧版直播页（PocketLiveActivity）对加入结果的提示一致
        MESSAGES.put(7, "正在加入");
        MESSAGES.put(8, "连接失败");
        MESSAGES.put(10, "连接服务器失败");
        MESSAGES.put(11, "直播未开始");
        MESSAGES.put(12, "人数已满");
    }

    private GenseeErrorCodes() {
    }
}
