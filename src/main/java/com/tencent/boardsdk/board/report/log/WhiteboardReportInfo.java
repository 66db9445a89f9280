/*
 * One report record, assembled with chained setters and flattened by buildMap into the string map
 * that WhiteboardReportHandler sends. The Self type lets subclasses chain calls without casts.
 * Unset fields keep their defaults. At build time, an empty userId or a classId of -1 is replaced
 * from WhiteboardManager's configs, so buildMap reads those singletons each time it runs.
 */
package com.tencent.boardsdk.board.report.log;

import android.text.TextUtils;

import com.tencent.boardsdk.BoardSDK;
import com.tencent.boardsdk.board.WhiteboardManager;

import java.util.HashMap;
import java.util.Map;

public class WhiteboardReportInfo<Self extends WhiteboardReportInfo<Self>> {

    private String action = "";
    private int actionResult = 0;
    private String actionInfo = "";
    private String extraInof = "";

    private String userId = "";
    private String operator = "";

    /**
     * -1 means no class was set, and buildMap falls back to the report config's avroomId.
     */
    private int classId = -1;
    private int sdkAppId;

    /**
     * device and business have no setters, so every report carries Android and boardsdk.
     */
    private String device = "Android";
    private String business = "boardsdk";
    private long timeConsume = 0;

    // 上报到后台的白板参数
    private String boardId = "";
    private String toBoardId = "";
    private String boardidList = "";
    private String url = "";
    /**
     * These defaults are sent unchanged when not set: color as "-1", seq as "0" and display as
     * "1".
     */
    private int color = -1;
    private long seq = 0;
    private int display = 1;

    /**
     * Each constructor fixes action; the other fields can be filled in later through the setters.
     */
    public WhiteboardReportInfo(String action) {
        this.action = action;
    }

    public WhiteboardReportInfo(String action, int actionResult) {
        this.action = action;
        this.actionResult = actionResult;
    }

    public WhiteboardReportInfo(String action, int actionResult, String actionInfo, String extraInof) {
        this.action = action;
        this.actionResult = actionResult;
        this.actionInfo = actionInfo;
        this.extraInof = extraInof;
    }

    public Self setActionResult(int actionResult) {
        this.actionResult = actionResult;
        return (Self) this;
    }

    public Self setActionInfo(String actionInfo) {
        this.actionInfo = actionInfo;
        return (Self) this;
    }

    public Self setExtraInof(String extraInof) {
        this.extraInof = extraInof;
        return (Self) this;
    }

    public Self setTimeConsume(long timeConsume) {
        this.timeConsume = timeConsume;
        return (Self) this;
    }

    public int getClassId() {
        return classId;
    }

    public Self setClassId(int classId) {
        this.classId = classId;
        return (Self) this;
    }

    public Self setBoardId(String boardId) {
        this.boardId = boardId;
        return (Self) this;
    }

    public Self setToBoardId(String toBoardId) {
        this.toBoardId = toBoardId;
        return (Self) this;
    }

    public Self setBoardidList(String boardidList) {
        this.boardidList = boardidList;
        return (Self) this;
    }

    public Self setUrl(String url) {
        this.url = url;
        return (Self) this;
    }

    public Self setColor(int color) {
        this.color = color;
        return (Self) this;
    }

    public Self setSeq(long seq) {
        this.seq = seq;
        return (Self) this;
    }

    public Self setDisplay(int display) {
        this.display = display;
        return (Self) this;
    }

    public Self setUserId(String userId) {
        this.userId = userId;
        return (Self) this;
    }

    public Self setOperator(String operator) {
        this.operator = operator;
        return (Self) this;
    }

    public Map<String, String> buildMap() {
        // A new map is built on every call, and every value is a string, with numbers converted by
        // String.valueOf.
        Map<String, String> map = new HashMap<>();
        map.put("action", action);
        map.put("action_result", String.valueOf(actionResult));
        map.put("action_info", actionInfo);
        map.put("extra_info", extraInof);
        // A null or empty userId falls back to the user id in WhiteboardManager's config.
        map.put("userid", TextUtils.isEmpty(userId) ? WhiteboardManager.getInstance().getConfig().getUserId() : userId);
        map.put("operator", operator);
        // For example, classId -1 with an avroomId of 1234 gives "1234", and classId 5 gives "5".
        map.put("classid", (-1 == classId) ? String.valueOf(WhiteboardManager.getInstance().getReportConfig().getAvroomId()) : String.valueOf(classId));
        map.put("sdkappid", String.valueOf(BoardSDK.getInstance().getAppId()));
        map.put("device", device);
        // Whole seconds, truncated: 12345678 ms becomes "12345".
        map.put("log_time", String.valueOf(System.currentTimeMillis() / 1000L));
        map.put("time_consume", String.valueOf(timeConsume));
        map.put("business", business);
        map.put("url", url);
        map.put("boardid", boardId);
        map.put("to_boardId", toBoardId);
        map.put("color", String.valueOf(color));
        map.put("seq", String.valueOf(seq));
        map.put("display", String.valueOf(display));
        return map;
    }

}
