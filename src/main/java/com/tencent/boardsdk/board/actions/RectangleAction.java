/*
 * Rectangle shape built on NormalShapeAction that adds a fill mode and a corner radius, written as
 * fillRect and cornerRadius next to the BP_ACTION_RECT code. Parsing runs the parent first, then
 * sets the type and reads both extra keys.
 */
package com.tencent.boardsdk.board.actions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 画矩形
 */
public class RectangleAction extends NormalShapeAction {

    private int fillStyle; //填充模式
    private float cornerRadius;  //圆角曲率

    public RectangleAction() {
        super();
    }

    /**
     * Leaves colour, size, scale, time and points at their defaults until they are set or parsed.
     */
    public RectangleAction(long seq) {
        super(ActionType.RECTANGLE, seq);
    }

    public RectangleAction(long seq, int color, float size, float scale, long timestamp,
                           PointAction start, PointAction end) {
        super(ActionType.RECTANGLE, seq, color, size, scale, timestamp, start, end);
    }

    public int getFillStyle() {
        return fillStyle;
    }

    public void setFillStyle(int fillStyle) {
        this.fillStyle = fillStyle;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void initFromJsonData(JSONObject jsonObject) throws JSONException {
        super.initFromJsonData(jsonObject);
        type = ActionType.RECTANGLE;
        // Both keys are required; the getters throw JSONException if either is missing.
        fillStyle = jsonObject.getInt("fillRect");
        // Read as a double, so a radius sent as 2.5 comes back as 2.5f.
        cornerRadius = (float) jsonObject.getDouble("cornerRadius");
    }

    @Override
    public JSONObject buildJsonData() throws JSONException {
        JSONObject jsonObject = super.buildJsonData();

        jsonObject.put("action", CmdDefinitions.BP_ACTION_RECT);
        jsonObject.put("fillRect", fillStyle);
        jsonObject.put("cornerRadius", cornerRadius);

        return jsonObject;
    }
}
