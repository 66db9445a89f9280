/*
 * Base for two-point shapes such as lines and rectangles: it stores colour, stroke width, scale,
 * time and a start and end point, and converts them to and from JSON. Subclasses call
 * buildJsonData and then add their own action code and extra keys, and call initFromJsonData first
 * and then set their own type. Width and scale are kept as ints, so float values from callers or
 * the wire are truncated. Colour passes through transToJsonColor on the way out and
 * transToAndroidColor on the way in.
 */
package com.tencent.boardsdk.board.actions;

import org.json.JSONException;
import org.json.JSONObject;

public class NormalShapeAction extends BaseAction {

    private int color;
    private int size;
    /**
     * Whole-number scale; the constructor casts, so 1.5f is stored as 1.
     */
    private int scale;

    private PointAction startPoint;
    private PointAction endPoint;

    public NormalShapeAction() {
    }

    public NormalShapeAction(ActionType type, long seq) {
        super(type, seq);
    }

    public NormalShapeAction(ActionType type, long seq, int color, float size, float scale,
                             long timestamp, PointAction start, PointAction end) {
        super(type, seq);
        this.color = color;
        // Casting drops the fraction, e.g. a width of 2.9f is stored as 2.
        this.size = (int) size;
        this.scale = (int) scale;
        this.timestamp = timestamp;
        this.startPoint = start;
        this.endPoint = end;
    }

    /**
     * Writes only seq, x and y of a point. The argument must be a PointAction or the cast throws
     * ClassCastException, and a null point makes the getter calls throw NullPointerException.
     */
    private static JSONObject generatePointJsonAction(BaseAction baseAction) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        PointAction pointAction = (PointAction) baseAction;
        jsonObject.put("seq", pointAction.getSeq());
        jsonObject.put("x", pointAction.getX());
        jsonObject.put("y", pointAction.getY());
        return jsonObject;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public PointAction getStartPoint() {
        return startPoint;
    }

    public PointAction getEndPoint() {
        return endPoint;
    }

    public void setPoints(PointAction start, PointAction end) {
        this.startPoint = start;
        this.endPoint = end;
    }

    @Override
    public JSONObject buildJsonData() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("seq", seq);
        jsonObject.put("color", transToJsonColor(color));
        // Scale goes out as a percentage, e.g. 2 is written as 200.
        jsonObject.put("scale", scale * 100);
        jsonObject.put("thin", size);
        // The time written comes from getServerTimeStamp, not directly from the timestamp field.
        jsonObject.put("time", getServerTimeStamp());
        jsonObject.put("beginPoint", generatePointJsonAction(startPoint));
        jsonObject.put("endPoint", generatePointJsonAction(endPoint));
        return jsonObject;
    }

    @Override
    public void initFromJsonData(JSONObject jsonObject) throws JSONException {
        super.initFromJsonData(jsonObject);
        // When color is absent, 0xFF is used before conversion.
        color = jsonObject.optInt("color", 0xFF);
        color = transToAndroidColor(color);
        // Integer division: a wire value of 150 gives scale 1, and a missing key gives 0.
        scale = jsonObject.optInt("scale") / 100;
        size = jsonObject.optInt("thin", 0);
        timestamp = jsonObject.getLong("time");
        JSONObject jsonBeginPoint = jsonObject.getJSONObject("beginPoint");
        // Points are rebuilt as plain PointActions typed START and END; their shapeSeq stays 0
        // because only seq, x and y are read for them.
        startPoint = new PointAction(ActionType.START, jsonBeginPoint.getLong("seq"),
                jsonBeginPoint.getInt("x"), jsonBeginPoint.getInt("y"));
        JSONObject jsonEndPoint = jsonObject.getJSONObject("endPoint");
        endPoint = new PointAction(ActionType.END, jsonEndPoint.getLong("seq"),
                jsonEndPoint.getInt("x"), jsonEndPoint.getInt("y"));
        // The shape's seq is replaced by the begin point's seq, overriding anything the parent
        // parse set.
        this.setSeq(startPoint.getSeq());
    }

    @Override
    public String toString() {
        return "NormalShapeAction{" +
                "color=" + color +
                ", size=" + size +
                ", scale=" + scale +
                ", startPoint=" + startPoint.toString() +
                ", endPoint=" + endPoint.toString() +
                ", type=" + type +
                ", seq=" + seq +
                ", identifier='" + identifier + '\'' +
                ", boardId='" + boardId + '\'' +
                ", timestamp=" + timestamp +
                ", isVisible=" + isVisible +
                '}';
    }
}
