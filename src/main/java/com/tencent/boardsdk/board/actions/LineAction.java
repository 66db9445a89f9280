/*
 * Straight-line shape that reuses NormalShapeAction for colour, width, scale, time and the two end
 * points. It only adds the BP_ACTION_LINE code when serializing and fixes type to LINE when
 * parsing.
 */
package com.tencent.boardsdk.board.actions;

import org.json.JSONException;
import org.json.JSONObject;

public class LineAction extends NormalShapeAction {

	public LineAction() {
		type = ActionType.LINE;
	}

	public LineAction(long seq, int color, float size, float scale, long timestamp,
			PointAction start, PointAction end) {
		super(ActionType.LINE, seq, color, size, scale, timestamp, start, end);
	}

	@Override
	public JSONObject buildJsonData() throws JSONException {
		JSONObject jsonObject = super.buildJsonData();
		jsonObject.put("action", CmdDefinitions.BP_ACTION_LINE);
		return jsonObject;
	}

	@Override
	public void initFromJsonData(JSONObject jsonObject) throws JSONException {
		super.initFromJsonData(jsonObject);
		// Set after the parent parse so the type is LINE whatever the parent leaves.
		type = ActionType.LINE;
	}
}
