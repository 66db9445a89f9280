/*
 * A mutable record of one playback's offline download: owner, room, join password, domain, vod id,
 * local file, status code and progress percent. Equality and hashing use only the join password
 * and room number, so records for the same room and password match in lists and sets regardless of
 * user, status or path. A new record starts at STATUS_NONE with progress 0.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.download;

import android.text.TextUtils;

/**
 * 一节回放的离线下载记录。状态：195 添加任务中，196 任务已添加，197 等待下载，198 未下载，199 开始下载，
 * 200 下载中，201 已下载，202 已暂停，400 下载出错。同一回放（房间号和口令相同）的记录彼此相等。
 */
public class PlaybackDownloadInfo {

    public static final int STATUS_ADDING = 195;
    public static final int STATUS_ADDED = 196;
    public static final int STATUS_WAITING = 197;
    public static final int STATUS_NONE = 198;
    public static final int STATUS_START = 199;
    public static final int STATUS_DOWNLOADING = 200;
    public static final int STATUS_FINISHED = 201;
    public static final int STATUS_STOPPED = 202;
    public static final int STATUS_ERROR = 400;

    private String userId;
    private String roomNumber;
    private String joinPwd;
    private String domain;
    private String vodId;
    private String localPath;
    /**
     * Status codes are the constants above. Callers compare against them, and they are stored as
     * they are.
     */
    private int downStatus = STATUS_NONE;
    private int progress;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public String getJoinPwd() {
        return joinPwd;
    }

    public void setJoinPwd(String joinPwd) {
        this.joinPwd = joinPwd;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getVodId() {
        return vodId;
    }

    public void setVodId(String vodId) {
        this.vodId = vodId;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getDownStatus() {
        return downStatus;
    }

    public void setDownStatus(int downStatus) {
        this.downStatus = downStatus;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isSame(String joinPwd, String roomNumber) {
        // TextUtils.equals treats two nulls as equal, so two records that both lack a password
        // match on room number alone.
        return TextUtils.equals(this.joinPwd, joinPwd) && TextUtils.equals(this.roomNumber, roomNumber);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PlaybackDownloadInfo && ((PlaybackDownloadInfo) o).isSame(joinPwd, roomNumber);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal records have equal password and room, so the joined string is
        // equal. The separator keeps "a"+"bc" apart from "ab"+"c". A null field is joined as the
        // text "null".
        return (String.valueOf(joinPwd) + "|" + roomNumber).hashCode();
    }
}
