/*
 * Marks the last point of a stroke: a PointAction whose type is fixed to END. The inherited
 * serializer therefore writes action code BP_ACTION_POINT_END together with its seq, the owning
 * shape's seq and the coordinates.
 */
package com.tencent.boardsdk.board.actions;

import com.tencent.boardsdk.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class EndPointAction extends PointAction {

    public EndPointAction() {
        super();
        type = ActionType.END;
    }

    public EndPointAction(long seq, long belongseq, float x, float y) {
        super(ActionType.END, seq, belongseq, x, y);
    }

    @Override
    public JSONObject buildJsonData() throws JSONException {
        return super.buildJsonData();
    }

    @Override
    public void initFromJsonData(JSONObject jsonObject) throws JSONException {
        super.initFromJsonData(jsonObject);
        Logger.i(TAG, "initFromJsonData: " + jsonObject);
        // PointAction's parser leaves type untouched, so END is set again after parsing.
        type = ActionType.END;
    }

    @Override
    public String toString() {
        return "EndPointAction{" +
                "x=" + x +
                ", y=" + y +
                ", shapeSeq=" + shapeSeq +
                ", seq=" + seq +
                '}';
    }
}
