/*
 * First point of a stroke, carrying the stroke's scale, colour, width and time besides the point
 * fields. It extends PointAction's JSON with color, scale, thin and time, using the same
 * percentage scale and colour conversions as NormalShapeAction.
 */
package com.tencent.boardsdk.board.actions;

import com.tencent.boardsdk.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class StartPointAction extends PointAction {

	private int scale;
	private int color;
	private int size;

	public StartPointAction() {
		super();
	}

	public StartPointAction(long seq, float x, float y, float scale, int color, int size, long ts) {
		// seq is passed as both the point's seq and its shapeSeq, so the stroke is identified by
		// its starting point's seq.
		super(ActionType.START, seq, seq, x, y);
		// Scale is truncated, e.g. 1.5f is kept as 1 and sent as 100.
		this.scale = (int) scale;
		this.color = color;
		this.size = size;
		this.timestamp = ts;
	}

	public int getScale() {
		return scale;
	}

	public int getColor() {
		return color;
	}

	public int getSize() {
		return size;
	}

	@Override
	public long getTimestamp() {
		return timestamp;
	}

	@Override
	public JSONObject buildJsonData() throws JSONException {
		JSONObject jsonObject = super.buildJsonData();
		jsonObject.put("color", transToJsonColor(color));
		jsonObject.put("scale", scale * 100);
		jsonObject.put("thin", size);
		jsonObject.put("time", timestamp);
		return jsonObject;
	}

	@Override
	public void initFromJsonData(JSONObject jsonObject) throws JSONException {
		Logger.i(TAG, "initFromJsonData: " + jsonObject);
		super.initFromJsonData(jsonObject);
		// Set after the point parser, which leaves type untouched.
		type = ActionType.START;
		// Integer division, so 150 becomes 1 and a missing key gives 0.
		scale = jsonObject.optInt("scale") / 100;
		// 0xFF is the default used before conversion when color is absent.
		color = jsonObject.optInt("color", 0xFF);
		color = transToAndroidColor(color);
		size = jsonObject.optInt("thin", 0);
		timestamp = jsonObject.getLong("time");
	}

	@Override
	public String toString() {
		return "StartPointAction{" +
				"x=" + x +
				", y=" + y +
				", shapeSeq=" + shapeSeq +
				", scale=" + scale +
				", color=" + color +
				", size=" + size +
				", seq=" + seq +
				'}';
	}
}
