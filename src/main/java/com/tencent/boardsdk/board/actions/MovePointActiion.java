/*
 * Intermediate point of a stroke: a PointAction fixed to type MOVE, so the inherited serializer
 * writes BP_ACTION_POINT_MOVE with seq, owning shape seq and coordinates.
 */
package com.tencent.boardsdk.board.actions;

import org.json.JSONException;
import org.json.JSONObject;

public class MovePointActiion extends PointAction {

    public MovePointActiion() {
        super();
        type = ActionType.MOVE;
    }

    public MovePointActiion(long seq, long belongseq, float x, float y) {
        super(ActionType.MOVE, seq, belongseq, x, y);
    }

    @Override
    public JSONObject buildJsonData() throws JSONException {
        return super.buildJsonData();
    }

    @Override
    public void initFromJsonData(JSONObject jsonObject) throws JSONException {
        super.initFromJsonData(jsonObject);
        // The point parser does not set type, so MOVE is restored here.
        type = ActionType.MOVE;
    }

    @Override
    public long getShapeSeq() {
        // shapeSeq comes from the constructor's belongseq or from belongSeq in parsed JSON.
        return shapeSeq;
    }

    @Override
    public String toString() {
        return "MovePointActiion{" +
                "x=" + x +
                ", y=" + y +
                ", shapeSeq=" + shapeSeq +
                ", seq=" + seq +
                '}';
    }
}
