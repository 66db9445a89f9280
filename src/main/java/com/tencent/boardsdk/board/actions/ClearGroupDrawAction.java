/*
 * Clears the drawings of a list of file groups, sent as JSON action 103 with the group ids as a
 * string array under the fids key. Reading JSON appends the non-empty ids to groups.
 */
package com.tencent.boardsdk.board.actions;

import android.text.TextUtils;

import com.tencent.boardsdk.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 清除指定file群的绘制
 */
public class ClearGroupDrawAction extends BaseAction {

    /**
     * Returned directly by getGroups, so callers see and change this same list.
     */
    private List<String> groups = new ArrayList<>();

    private List<String> boardIds = new ArrayList<>();

    public ClearGroupDrawAction() {
        type = ActionType.CLEAR_GROUP_DRAW;
    }

    public ClearGroupDrawAction(long seq) {
        super(ActionType.CLEAR_GROUP_DRAW, seq);
    }

    @Override
    public JSONObject buildJsonData() throws JSONException {
        JSONObject data = new JSONObject();
        data.put(ActionJsonKey.JSON_ACTION, CmdDefinitions.BP_ACTION_CLEAR_GROUP_DRAW);
        data.put(ActionJsonKey.JSON_SEQ, seq);
        // The list is copied into a JSONArray in its current order.
        data.put(ActionJsonKey.JSON_FILE_IDS, new JSONArray(groups));
        return data;
    }

    @Override
    public void initFromJsonData(JSONObject data) throws JSONException {
        super.initFromJsonData(data);
        type = ActionType.CLEAR_GROUP_DRAW;
        seq = data.getLong(ActionJsonKey.JSON_SEQ);
        JSONArray files = data.getJSONArray(ActionJsonKey.JSON_FILE_IDS);
        if (files == null) {
            Logger.w(TAG, "not found key: " + ActionJsonKey.JSON_FILE_IDS);
        }
        // Entries are added to the existing list, so reading twice into the same object adds the
        // ids again.
        for (int i = 0; i < files.length(); i++) {
            String item = files.getString(i);
            // Empty strings are skipped, so groups may end up shorter than the array in the JSON.
            if (!TextUtils.isEmpty(item)) {
                groups.add(item);
            }
        }
    }

    public List<String> getGroups() {
        return groups;
    }

    public List<String> getBoardIds() {
        return boardIds;
    }
}
