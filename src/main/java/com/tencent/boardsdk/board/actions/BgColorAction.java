/*
 * Sets a background colour either for all boards or for the current one, and carries it as JSON
 * action 203. Colours are stored in Android ARGB and converted to RGBA on the way in and out.
 */
package com.tencent.boardsdk.board.actions;

import org.json.JSONException;
import org.json.JSONObject;

public class BgColorAction extends BaseAction
{
    int color;
    boolean isGlobal;

    /**
     * Sets the type here because this constructor does not go through the base one that takes a
     * type.
     */
    public BgColorAction()
    {
        type = ActionType.BG_COLOR;
    }

    public BgColorAction(long seq)
    {
        super(ActionType.BG_COLOR, seq);
    }

    public BgColorAction(long seq, int color, boolean isGlobal)
    {
        super(ActionType.BG_COLOR, seq);
        this.color = color;
        this.isGlobal = isGlobal;
    }

    @Override
    public void initFromJsonData(JSONObject data) throws JSONException
    {
        super.initFromJsonData(data);
        type = ActionType.BG_COLOR;
        // Any value other than 1 counts as not global.
        isGlobal = data.getInt(ActionJsonKey.JSON_IS_GLOBAL) == 1;
        color = transToAndroidColor(data.getInt(ActionJsonKey.JSON_COLOR));
        seq = data.getLong(ActionJsonKey.JSON_SEQ);
    }

    @Override
    public JSONObject buildJsonData() throws JSONException
    {
        JSONObject data = new JSONObject();
        // 203 is the JSON action number for this kind, separate from ActionType.BG_COLOR's own
        // code.
        data.put(ActionJsonKey.JSON_ACTION, CmdDefinitions.BP_ACTION_BG_COLOR);
        data.put(ActionJsonKey.JSON_SEQ, seq);
        // Writes the manager's current time, not the stored timestamp.
        data.put(ActionJsonKey.JSON_TIME, getServerTimeStamp());
        data.put(ActionJsonKey.JSON_COLOR, transToJsonColor(color));
        data.put(ActionJsonKey.JSON_IS_GLOBAL, isGlobal ? 1 : 0);
        return data;
    }

    public int getColor()
    {
        return color;
    }

    public boolean isGlobal()
    {
        return isGlobal;
    }
}
