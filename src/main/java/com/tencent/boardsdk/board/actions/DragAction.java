/*
 * Holds a pan-and-zoom state (a scale factor plus x and y offsets) with its sequence number and
 * time, and maps it to and from JSON under BP_ACTION_DRAG. On the wire the scale is a percentage,
 * so buildJsonData multiplies by 100 and initFromJsonData divides by 100.
 */
package com.tencent.boardsdk.board.actions;

import com.tencent.boardsdk.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class DragAction extends BaseAction {


    /**
     * Zoom factor as a fraction, e.g. 1.5 for 150 percent.
     */
    private float scale;
    private float xOffset;
    private float yOffset;

    public DragAction() {
    }

    public DragAction(long seq, float scale, float xOffset, float yOffset, long timestamp) {
        super(ActionType.DRAG, seq);
        this.scale = scale;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.timestamp = timestamp;
    }

    public float getScale() {
        return scale;
    }

    public float getXOffset() {
        return xOffset;
    }

    public float getYOffset() {
        return yOffset;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public void initFromJsonData(JSONObject jsonObject) throws JSONException {
        Logger.i(TAG, "initFromJsonData: " + jsonObject);
        type = ActionType.DRAG;
        seq = jsonObject.getLong("seq");
        // Float division keeps the fraction: 150 becomes 1.5f.
        scale = jsonObject.getInt("scale") / 100.0f;
        // Offsets arrive as integers and are widened to float.
        xOffset = jsonObject.getInt("xOffset");
        yOffset = jsonObject.getInt("yOffset");
        timestamp = jsonObject.getLong("time");
    }

    @Override
    public JSONObject buildJsonData() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", CmdDefinitions.BP_ACTION_DRAG);
        jsonObject.put("seq", seq);
        jsonObject.put("time", timestamp);
        // A scale of 1.5 is written as 150.0, which initFromJsonData reads back as 1.5.
        jsonObject.put("scale", scale * 100);
        jsonObject.put("xOffset", xOffset);
        jsonObject.put("yOffset", yOffset);
        return jsonObject;
    }

    @Override
    public String toString() {
        return "DragAction{" +
                "scale=" + scale +
                ", xOffset=" + xOffset +
                ", yOffset=" + yOffset +
                ", seq=" + seq +
                ", identifier='" + identifier + '\'' +
                ", boardId='" + boardId + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }

}
