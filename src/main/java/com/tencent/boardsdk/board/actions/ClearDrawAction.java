/*
 * Clears drawings and is sent as JSON action 102 carrying only its sequence, unlike ClearAction,
 * which is sent as 101.
 */
package com.tencent.boardsdk.board.actions;

import org.json.JSONException;
import org.json.JSONObject;

public class ClearDrawAction extends BaseAction
{
    /**
     * Sets the type itself because this constructor does not pass through the base one that takes
     * a type.
     */
    public ClearDrawAction()
    {
        type = ActionType.CLEAR_DRAW;
    }

    public ClearDrawAction(long seq)
    {
        super(ActionType.CLEAR_DRAW, seq);
    }

    @Override
    public void initFromJsonData(JSONObject data) throws JSONException
    {
        super.initFromJsonData(data);
        type = ActionType.CLEAR_DRAW;
        seq = data.getLong(ActionJsonKey.JSON_SEQ);
    }

    @Override
    public JSONObject buildJsonData() throws JSONException
    {
        JSONObject data = new JSONObject();
        // 102 is the JSON action number; ActionType.CLEAR_DRAW has its own code.
        data.put(ActionJsonKey.JSON_ACTION, CmdDefinitions.BP_ACTION_CLEAR_DRAW);
        data.put(ActionJsonKey.JSON_SEQ, seq);
        return data;
    }
}
