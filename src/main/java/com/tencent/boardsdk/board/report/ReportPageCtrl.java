/*
 * Builds page control reports that either switch to a board or delete boards. The choice is made
 * when the JSON is written, by whether deleteIds holds any entry.
 */
package com.tencent.boardsdk.board.report;

import com.tencent.boardsdk.log.Logger;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportPageCtrl extends ReportBase {

    /**
     * Filled by the JSON constructor from deleteBoards, or through the list returned by getDeleteIds.
     */
    List<String> deleteIds = new LinkedList<>();

    public ReportPageCtrl(String type, long seq, long updateTime, String boardId) {
        super(type, seq, updateTime, boardId);
    }

    public ReportPageCtrl(String type, JSONObject jso) throws JSONException {
        super(type, jso);
        JSONArray jsArr = jsonContent.optJSONArray("deleteBoards");
        if (jsArr != null) {
            for (int i = 0; i < jsArr.length(); i++) {
                deleteIds.add(jsArr.getString(i));
            }
            boardId = jsonContent.optString("toBoardId", boardId);
        }
        Logger.i(TAG, "ReportBase::ReportPageCtrl: " + jso.toString());
    }

    public List<String> getDeleteIds() {
        return deleteIds;
    }

    @Override
    public JSONObject buildJsonData() throws JSONException {
        // The JSON is built from scratch instead of from super.buildJsonData, so the type passed
        // to the constructor never reaches the output.
        JSONObject jso = new JSONObject();
        jso.put("seq", seq);
        JSONObject joContent = new JSONObject();
        joContent.put("updateTime", updateTime);

        if (deleteIds.isEmpty()) {
            jso.put("type", "switchBoard");
            joContent.put("boardId", boardId);
        } else {
            jso.put("type", "deleteBoards");
            joContent.put("toBoardId", boardId);
            JSONArray jsArr = new JSONArray();
            for (String id : getDeleteIds()) {
                jsArr.put(id);
            }
            joContent.put("deleteBoards", jsArr);
        }

        jso.put("content", joContent);
        return jso;
    }

}
