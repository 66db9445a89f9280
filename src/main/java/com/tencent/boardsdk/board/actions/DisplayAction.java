/*
 * Carries a show-or-hide command for a set of shapes, each identified by a uid and sequence
 * number, and converts it to and from the board's JSON form. A caller builds one with the
 * constructor and addLine, then calls buildJsonData. initFromJsonData turns an incoming message
 * back into the same fields and replaces whatever shapes the object held before.
 */
package com.tencent.boardsdk.board.actions;

import com.tencent.boardsdk.board.shapes.ShapeBriefInfo;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DisplayAction extends BaseAction {

    /**
     * Defaults to true, so an instance made with the no-argument constructor shows its shapes
     * unless parsed JSON says otherwise.
     */
    private boolean display = true;
    /**
     * Target shapes in insertion order; getShapes hands out this live list, so changes made
     * through it appear in the next buildJsonData.
     */
    private LinkedList<ShapeBriefInfo> shapes = new LinkedList<>();

    public DisplayAction() {
    }

    public DisplayAction(long seq, boolean isDisplay, long timestamp) {
        super(ActionType.DISPLAY, seq);
        this.display = isDisplay;
        this.timestamp = timestamp;
    }

    public void addLine(ShapeBriefInfo line) {
        shapes.add(line);
    }

    public boolean isDisplay() {
        return display;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    public LinkedList<ShapeBriefInfo> getShapes() {
        return shapes;
    }

    @Override
    public void initFromJsonData(JSONObject jsonObject) throws JSONException {
        super.initFromJsonData(jsonObject);
        type = ActionType.DISPLAY;
        seq = jsonObject.getLong("seq");
        // Only the integer 1 means display; 0 or any other value hides, e.g. 2 gives false.
        display = 1 == jsonObject.getInt("display");
        timestamp = jsonObject.getLong("time");
        // Clearing first lets the same instance be parsed again without appending to earlier
        // shapes.
        if (!shapes.isEmpty()) shapes.clear();
        JSONArray lines = jsonObject.getJSONArray("lines");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            shapes.add(new ShapeBriefInfo(line.getString("uid"), line.getLong("seq")));
        }
    }

    @Override
    public JSONObject buildJsonData() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", CmdDefinitions.BP_ACTION_DISPLAY);
        jsonObject.put("seq", seq);
        // The boolean goes out as 1 or 0, matching the check in initFromJsonData.
        jsonObject.put("display", display ? 1 : 0);
        jsonObject.put("time", timestamp);
        JSONArray lines = new JSONArray();
        for (ShapeBriefInfo info : shapes) {
            JSONObject line = new JSONObject();
            line.put("uid", info.getUid());
            line.put("seq", info.getSeq());
            lines.put(line);
        }
        jsonObject.put("lines", lines);
        return jsonObject;
    }

    @Override
    public String toString() {
        return "DisplayAction{" +
                "display=" + display +
                ", timestamp=" + timestamp +
                ", shapes=" + shapes +
                '}';
    }
}
