/*
 * Carries one laser pointer position (x, y and r) with its sequence number and serializes it under
 * BP_ACTION_LASER; the matching end command is LaserEndAction.
 */
package com.tencent.boardsdk.board.actions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激光笔指令
 */
public class LaserAction extends BaseAction {

    /**
     * Coordinates and r are held as floats but read with getInt, so an incoming 10.8 becomes
     * 10.0f.
     */
    private float x;
    private float y;
    private float r;

    public LaserAction() {
    }

    public LaserAction(long seq, float x, float y, float r) {
        super(ActionType.LASER_PEN, seq);
        this.x = x;
        this.y = y;
        this.r = r;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getR() {
        return r;
    }

    @Override
    public void initFromJsonData(JSONObject jsonObject) throws JSONException {
        // Only type, seq and the three numbers are restored; no timestamp is read for this
        // command.
        type = ActionType.LASER_PEN;
        seq = jsonObject.getLong("seq");
        x = jsonObject.getInt("x");
        y = jsonObject.getInt("y");
        r = jsonObject.getInt("r");
    }

    @Override
    public JSONObject buildJsonData() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", CmdDefinitions.BP_ACTION_LASER);
        jsonObject.put("seq", seq);
        jsonObject.put("x", x);
        jsonObject.put("y", y);
        jsonObject.put("r", r);
        return jsonObject;
    }

    @Override
    public String toString() {
        return "LaserAction{" +
                "x=" + x +
                ", y=" + y +
                ", r=" + r +
                '}';
    }
}
