/*
 * Records a move of one or more shapes, each given by uid, seq, x and y, and serializes it under
 * BP_ACTION_MOVE_SHAPE with the entries in a moves array. buildJsonData and initFromJsonData use
 * only shapeBriefInfos. The BaseShape list is held alongside and is never written to or read from
 * JSON.
 */
package com.tencent.boardsdk.board.actions;

import com.tencent.boardsdk.board.shapes.BaseShape;
import com.tencent.boardsdk.board.shapes.ShapeBriefInfo;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShapeMoveAction extends BaseAction {

    /**
     * Entries keep insertion order, which is the order written to moves.
     */
    private LinkedList<ShapeBriefInfo> shapeBriefInfos = new LinkedList<>();
    /**
     * Not part of the JSON; reached only through getBaseShapes.
     */
    private LinkedList<BaseShape> baseShapes = new LinkedList<>();

    public ShapeMoveAction() {
    }

    public ShapeMoveAction(long seq, long timestamp) {
        super(ActionType.SHAPE_MOVE, seq);
        this.timestamp = timestamp;
    }

    public void addShapeInfo(ShapeBriefInfo line) {
        shapeBriefInfos.add(line);
    }

    public LinkedList<ShapeBriefInfo> getShapeBriefInfos() {
        return shapeBriefInfos;
    }

    public LinkedList<BaseShape> getBaseShapes() {
        return baseShapes;
    }

    @Override
    public JSONObject buildJsonData() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", CmdDefinitions.BP_ACTION_MOVE_SHAPE);
        jsonObject.put("seq", seq);
        jsonObject.put("time", timestamp);
        JSONArray lines = new JSONArray();
        for (ShapeBriefInfo info : shapeBriefInfos) {
            JSONObject line = new JSONObject();
            line.put("uid", info.getUid());
            line.put("seq", info.getSeq());
            line.put("x", info.getX());
            line.put("y", info.getY());
            lines.put(line);
        }
        jsonObject.put("moves", lines);
        return jsonObject;
    }

    @Override
    public void initFromJsonData(JSONObject jsonObject) throws JSONException {
        super.initFromJsonData(jsonObject);
        type = ActionType.SHAPE_MOVE;
        seq = jsonObject.getLong("seq");
        timestamp = jsonObject.getLong("time");
        // moves is required; a missing key throws JSONException.
        JSONArray lines = jsonObject.getJSONArray("moves");
        // Parsed entries are appended to whatever shapeBriefInfos already holds.
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            // Each entry needs integer x and y besides uid and seq, unlike DisplayAction entries,
            // which carry only uid and seq.
            shapeBriefInfos.add(new ShapeBriefInfo(line.getString("uid"), line.getLong("seq"),
                    line.getInt("x"), line.getInt("y")));
        }
    }
}
