/*
 * Ends the laser pointer display; its JSON holds only the BP_ACTION_CANCEL_LASER code and a
 * sequence number, and parsing restores just seq and type.
 */
package com.tencent.boardsdk.board.actions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激光笔结束指令
 */
public class LaserEndAction extends BaseAction {

    public LaserEndAction() {
    }

    public LaserEndAction(long seq) {
        super(ActionType.LASER_PEN_END, seq);
    }

    @Override
    public void initFromJsonData(JSONObject jsonObject) throws JSONException {
        // No other fields are read from this message.
        seq = jsonObject.getLong("seq");
        type = ActionType.LASER_PEN_END;
    }

    @Override
    public JSONObject buildJsonData() throws JSONException {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", CmdDefinitions.BP_ACTION_CANCEL_LASER);
        jsonObject.put("seq", seq);

        return jsonObject;
    }
}
