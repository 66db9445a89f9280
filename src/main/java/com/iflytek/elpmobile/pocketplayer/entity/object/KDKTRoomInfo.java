package com.iflytek.elpmobile.pocketplayer.entity.object;

/**
 * 课堂信息：课程名称、禁言状态、进行中的签到
 */
public class KDKTRoomInfo {
    public String lessonName;
    /**
     * NOTSHUTUP / ROOMSHUTUP / USERSHUTUP / ROOMUSERSHUTUP
     */
    public String shutupStatus;
    /**
     * 没有签到时为 null
     */
    public String signInId;
}
