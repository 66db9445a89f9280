/*
 * Circle shape action that relies on NormalShapeAction for the common shape fields and adds a fill
 * style. It reads and writes that style under the fillRect key and replaces the action number
 * written by its parent with 11.
 */
package com.tencent.boardsdk.board.actions;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleAction extends NormalShapeAction
{
    /**
     * 填充方式
     */
    private int fillStyle;

    public CircleAction()
    {
        type = ActionType.CIRCLE;
    }

    public CircleAction(long seq)
    {
        super(ActionType.CIRCLE, seq);
    }

    public CircleAction(long seq, int color, float widthScale,
                        float heightScale, long timeStamp, PointAction beginPoint, PointAction endPoint)
    {
        super(ActionType.CIRCLE, seq, color, widthScale, heightScale, timeStamp, beginPoint, endPoint);
    }

    public int getFillStyle()
    {
        return fillStyle;
    }

    public void setFillStyle(int fillStyle)
    {
        this.fillStyle = fillStyle;
    }

    @Override
    public void initFromJsonData(JSONObject data) throws JSONException
    {
        // The parent reads the shared shape fields first; the type is then fixed to CIRCLE.
        super.initFromJsonData(data);
        type = ActionType.CIRCLE;
        fillStyle = data.getInt(ActionJsonKey.JSON_FILL_RECT);
    }

    @Override
    public JSONObject buildJsonData() throws JSONException
    {
        // Builds on the parent's JSON and overwrites its action field with 11, so the circle
        // number is the one that is sent.
        JSONObject data = super.buildJsonData();
        data.put(ActionJsonKey.JSON_ACTION, CmdDefinitions.BP_ACTION_CIRCLE);
        data.put(ActionJsonKey.JSON_FILL_RECT, fillStyle);
        return data;
    }

}
