/*
 * One point of a stroke with integer coordinates, its own seq and the seq of the shape it belongs
 * to. The START, MOVE and END subclasses fix the type, and the type chooses the action code that
 * buildJsonData writes. initFromJsonData fills only seq, belongSeq and the coordinates, leaving
 * type to callers or subclasses.
 */
package com.tencent.boardsdk.board.actions;

import org.json.JSONException;
import org.json.JSONObject;

public class PointAction extends BaseAction {

    /**
     * Float input is truncated toward zero, e.g. 12.7f becomes 12 and -3.4f becomes -3.
     */
    protected int x;
    protected int y;
    /**
     * Seq of the owning shape, sent as belongSeq; 0 when not given.
     */
    protected long shapeSeq;

    public PointAction() {
        super();
    }

    public PointAction(ActionType type, long seq, float x, float y) {
        super(type, seq);
        this.x = (int) x;
        this.y = (int) y;
    }

    public PointAction(ActionType type, long seq, long belongSeq, float x, float y) {
        super(type, seq);
        this.x = (int) x;
        this.y = (int) y;
        this.shapeSeq = belongSeq;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public long getShapeSeq() {
        return shapeSeq;
    }

    @Override
    public JSONObject buildJsonData() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        // 加入基础数据
        switch (type) {
            // Only START, MOVE and END map to action codes 1, 2 and 3; any other type leaves the
            // action key out.
            case START:
                jsonObject.put("action", CmdDefinitions.BP_ACTION_POINT_BEGIN);
                break;
            case MOVE:
                jsonObject.put("action", CmdDefinitions.BP_ACTION_POINT_MOVE);
                break;
            case END:
                jsonObject.put("action", CmdDefinitions.BP_ACTION_POINT_END);
                break;
            default:
                break;
        }
        jsonObject.put("seq", seq);
        jsonObject.put("belongSeq", shapeSeq);
        jsonObject.put("x", x);
        jsonObject.put("y", y);

        return jsonObject;
    }

    @Override
    public void initFromJsonData(JSONObject jsonObject) throws JSONException {
        this.seq = jsonObject.getLong("seq");
        // optLong gives 0 when belongSeq is absent.
        this.shapeSeq = jsonObject.optLong("belongSeq");
        x = jsonObject.getInt("x");
        y = jsonObject.getInt("y");

    }

    @Override
    public String toString() {
        return "PointAction{" +
                "x=" + x +
                ", y=" + y +
                ", shapeSeq=" + shapeSeq +
                ", seq=" + seq +
                '}';
    }
}
