/*
 * Removes the board background and is sent as JSON action 202, which sits next to 201 and 203 for
 * the other background actions.
 */
package com.tencent.boardsdk.board.actions;

import org.json.JSONException;
import org.json.JSONObject;

public class ClearBgAction extends BaseAction
{
    /**
     * Leaves type unset until initFromJsonData assigns CANCEL_BG.
     */
    public ClearBgAction() { }

    public ClearBgAction(long seq)
    {
        super(ActionType.CANCEL_BG, seq);
    }

    @Override
    public void initFromJsonData(JSONObject data) throws JSONException
    {
        super.initFromJsonData(data);
        type = ActionType.CANCEL_BG;
        seq = data.getLong(ActionJsonKey.JSON_SEQ);
    }

    @Override
    public JSONObject buildJsonData() throws JSONException
    {
        JSONObject data = new JSONObject();
        // Writes only the action number and sequence.
        data.put(ActionJsonKey.JSON_ACTION, CmdDefinitions.BP_ACTION_CANCEL_BGPIC);
        data.put(ActionJsonKey.JSON_SEQ, seq);
        return data;
    }
}
