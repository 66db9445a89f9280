/*
 * Clears the whole board and is sent as JSON action 101 carrying only its sequence.
 */
package com.tencent.boardsdk.board.actions;

import org.json.JSONException;
import org.json.JSONObject;

public class ClearAction extends BaseAction
{
    /**
     * Leaves type unset until initFromJsonData assigns CLEAR.
     */
    public ClearAction() { }

    public ClearAction(long seq)
    {
        super(ActionType.CLEAR, seq);
    }

    @Override
    public void initFromJsonData(JSONObject data) throws JSONException
    {
        super.initFromJsonData(data);
        type = ActionType.CLEAR;
        seq = data.getLong(ActionJsonKey.JSON_SEQ);
    }

    @Override
    public JSONObject buildJsonData() throws JSONException
    {
        JSONObject data = new JSONObject();
        // Writes no time or board id, only the action number and sequence.
        data.put(ActionJsonKey.JSON_ACTION, CmdDefinitions.BP_ACTION_CLEAR);
        data.put(ActionJsonKey.JSON_SEQ, seq);
        return data;
    }
}
