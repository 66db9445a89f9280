/*
 * Sets a background image from a URL with a mode and a clean-board flag, and carries it as JSON
 * action 201. The type is set by the full constructor or by initFromJsonData.
 */
package com.tencent.boardsdk.board.actions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 背景图片action
 */
public class BgImageAction extends BaseAction
{
    private String url;
    private int mode;
    private int cleanboard;

    /**
     * Leaves type unset until initFromJsonData assigns UPDATE_BG.
     */
    public BgImageAction() { }

    public BgImageAction(long seq, String url, int mode, int cleanboard)
    {
        super(ActionType.UPDATE_BG, seq);
        this.url = url;
        this.mode = mode;
        this.cleanboard = cleanboard;
    }

    public String getUrl()
    {
        return url;
    }

    public int getMode()
    {
        return mode;
    }

    public int getCleanboard()
    {
        return cleanboard;
    }

    @Override
    public void initFromJsonData(JSONObject data) throws JSONException
    {
        super.initFromJsonData(data);
        type = ActionType.UPDATE_BG;
        seq = data.getLong(ActionJsonKey.JSON_SEQ);
        url = data.getString(ActionJsonKey.JSON_URL);
        mode = data.getInt(ActionJsonKey.JSON_MODE);
        cleanboard = data.getInt(ActionJsonKey.JSON_CLEANBOARD);
        // Keeps the sender's time in the timestamp field, while buildJsonData writes the manager's
        // current time instead.
        setTimestamp(data.getLong(ActionJsonKey.JSON_TIME));
    }

    @Override
    public JSONObject buildJsonData() throws JSONException
    {
        JSONObject data = new JSONObject();
        // 201 is this kind's JSON action number; ActionType.UPDATE_BG uses its own separate code.
        data.put(ActionJsonKey.JSON_ACTION, CmdDefinitions.BP_ACTION_BGPIC);
        data.put(ActionJsonKey.JSON_SEQ, seq);
        data.put(ActionJsonKey.JSON_TIME, getServerTimeStamp());
        data.put(ActionJsonKey.JSON_URL, url);
        data.put(ActionJsonKey.JSON_MODE, mode);
        data.put(ActionJsonKey.JSON_CLEANBOARD, cleanboard);
        return data;
    }

    @Override
    public String toString()
    {
        return "BgImageAction{" +
                "url='" + url + '\'' +
                ", mode=" + mode +
                ", cleanboard=" + cleanboard +
                ", type=" + type +
                ", seq=" + seq +
                ", identifier='" + identifier + '\'' +
                ", boardId='" + boardId + '\'' +
                '}';
    }
}
