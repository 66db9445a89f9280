/*
 * Per-board background colour report ("setBoardBG"). It is built from a BgColorAction when the
 * colour changes locally, serialised as the common envelope plus "colorRGBA", and turned back into
 * a BgColorAction for replay. The colour is held in Android ARGB form and converted only at the
 * JSON boundary.
 */
package com.tencent.boardsdk.board.report;

import com.tencent.boardsdk.board.actions.BaseAction;
import com.tencent.boardsdk.board.actions.BgColorAction;
import com.tencent.boardsdk.log.Logger;
import com.tencent.boardsdk.utils.TimeUtils;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportBgColor extends ReportBase {

    private int color;

    public ReportBgColor() {
        type = "setBoardBG";
    }

    public ReportBgColor(long seq, long updateTime, String boardId, int color) {
        super("setBoardBG", seq, updateTime, boardId);
        this.color = color;
    }

    public ReportBgColor(JSONObject jsonObj) throws JSONException {
        super("setBoardBG", jsonObj);
        Logger.i(TAG, "ReportBase::ReportBgColor: " + jsonObj.toString());
        // Converts the received RGBA integer to ARGB.
        color = transToAndroidColor(jsonContent.getInt("colorRGBA"));
        updateTime = jsonContent.getLong("updateTime");
        // Re-reading with getString replaces the base constructor's "#DEFAULT" substitution with
        // the raw value, and it throws JSONException when "boardId" is missing.
        boardId = jsonContent.getString("boardId");

    }

    @Override
    public JSONObject buildJsonData() throws JSONException {
        JSONObject json = super.buildJsonData();
        JSONObject jsonChildContent = json.getJSONObject("content");
        jsonChildContent.put("colorRGBA", transToJsonColor(color));
        return json;
    }

    @Override
    public ReportBase buildFromAction(BaseAction action) {
        // The cast throws ClassCastException for any other action type.
        BgColorAction backAction = (BgColorAction) action;
        super.buildFromAction(backAction);
        type = "setBoardBG";
        this.color = backAction.getColor();
        this.boardId = backAction.getBoardId();
        // The update time is generated now, not taken from the action; seq comes from the action.
        this.updateTime = TimeUtils.genUpdateTimestamp();
        this.seq = backAction.getSeq();
        return this;
    }

    @Override
    public List<BaseAction> parseToAction() {
        // The result is a one-element list that cannot be modified.
        BgColorAction bcaction = new BgColorAction(seq, color, false);
        bcaction.setBoardId(boardId);
        return Collections.singletonList((BaseAction) bcaction);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
