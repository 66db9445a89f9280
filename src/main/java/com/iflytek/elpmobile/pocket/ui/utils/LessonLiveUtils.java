/*
 * Helpers that read a Lession's live state. isLiveNow is true only for live status 1 or 3, and
 * false for a null lesson. getRoomType returns the room's type, or -1 when the lesson or its room
 * info is null.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import com.iflytek.elpmobile.pocket.ui.model.Lession;

/**
 * 课程直播工具类
 */
public final class LessonLiveUtils {

    /**
     * 判断课程是否处于直播中或即将开始
     * @param lesson 课程数据
     * @return 直播状态为 1 或 3 时返回 true
     */
    public static boolean isLiveNow(Lession lesson) {
        if (lesson != null) {
            long now = TimeUtils2.getCurrentTime();
            long startTime = lesson.getBeginTime();
            long deviation = startTime - now;
            int liveStatus = lesson.getLiveStatus();
            if (liveStatus == 1) {//课堂中
                return true;
            } else if (liveStatus == 3) {//即将开堂
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * 获取课程的房间类型
     * @param lesson 课程数据
     * @return 房间类型，无房间时返回 -1
     */
    public static int getRoomType(Lession lesson) {
        return lesson != null && lesson.getRoomInfo() != null ? lesson.getRoomInfo().getType() : -1;
    }
}
