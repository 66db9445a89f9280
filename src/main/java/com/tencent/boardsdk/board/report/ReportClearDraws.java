/*
 * Report of clearing drawings ("cleanDraws") on one or several boards. buildFromAction collects
 * board ids from a ClearDrawAction or ClearGroupDrawAction. buildJsonData writes those ids as an
 * array under "boardId", replacing the single string the base envelope put there.
 */
package com.tencent.boardsdk.board.report;

import com.tencent.boardsdk.board.actions.BaseAction;
import com.tencent.boardsdk.board.actions.ClearDrawAction;
import com.tencent.boardsdk.board.actions.ClearGroupDrawAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportClearDraws extends ReportBase {
    private List<String> boardIds = new ArrayList<>();

    public ReportClearDraws() {
    }

    public ReportClearDraws(long seq, long updateTime, String boardId) {
        super("cleanDraws", seq, updateTime, boardId);
    }

    /**
     * Only the envelope is read; boardIds stays empty for received reports.
     */
    public ReportClearDraws(JSONObject jsonObj) throws JSONException {
        super("cleanDraws", jsonObj);
    }

    public List<String> getBoardIds() {
        return boardIds;
    }

    @Override
    public JSONObject buildJsonData() throws JSONException {
        JSONObject json = super.buildJsonData();
        JSONObject jsonContent = json.getJSONObject("content");
        // Overwrites the base's string "boardId" with the array under the same key.
        jsonContent.put("boardId", new JSONArray(boardIds));
        return json;
    }

    @Override
    public ReportBase buildFromAction(BaseAction action) {
        super.buildFromAction(action);
        // Takes a fresh sequence instead of the action's, but uses the action's timestamp.
        this.seq = getReportSeq();
        this.updateTime = action.getTimestamp();
        // Other action types add no ids. The list is never cleared, so repeated calls on one
        // object accumulate ids.
        if (action instanceof ClearDrawAction) {
            boardIds.addAll(Collections.singleton(action.getBoardId()));
        } else if (action instanceof ClearGroupDrawAction) {
            boardIds.addAll(((ClearGroupDrawAction) action).getBoardIds());
        }

        return this;
    }
}
