/*
 * Holds the fields that all pattern shape reports share: owner uid, creation time, colour, stroke
 * width, scale, hidden flag, and start and end points. The line, rectangle and circle subclasses
 * call this class's JSON constructor, buildJsonData and buildFromAction, then add their own
 * fields. In JSON the scale is multiplied by 100, the hidden flag is an integer, and colours pass
 * through transToAndroidColor and transToJsonColor. The points are set only by JSON parsing,
 * buildFromAction, a subclass buildFromShape or setStartEndPoints, and buildJsonData,
 * parseToAction and toString need them to be non-null.
 */
package com.tencent.boardsdk.board.report;

import com.tencent.boardsdk.board.actions.ActionType;
import com.tencent.boardsdk.board.actions.BaseAction;
import com.tencent.boardsdk.board.actions.CircleAction;
import com.tencent.boardsdk.board.actions.LineAction;
import com.tencent.boardsdk.board.actions.NormalShapeAction;
import com.tencent.boardsdk.board.actions.PointAction;
import com.tencent.boardsdk.board.actions.RectangleAction;
import com.tencent.boardsdk.board.shapes.BaseShape;
import com.tencent.boardsdk.log.Logger;
import com.tencent.boardsdk.utils.TimeUtils;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportPatternShapes extends ReportBase {

    protected String uid;
    protected long time;
    protected int colorRGBA;
    protected int width;
    /**
     * Held as a whole number, while the JSON form is this value times 100.
     */
    protected int scale;
    protected boolean hidden;
    protected ReportPoint startPoint;
    protected ReportPoint endPoint;

    public ReportPatternShapes() {
        super();
    }

    public ReportPatternShapes(String type, long seq, long updateTime, String boardId,
                               String uid, long createTime, int color, int width, int scaleInt, boolean hidden) {
        super(type, seq, updateTime, boardId);
        this.uid = uid;
        this.time = createTime;
        this.colorRGBA = color;
        this.width = width;
        this.scale = scaleInt;
        this.hidden = hidden;
    }

    public ReportPatternShapes(String type, JSONObject jso) throws JSONException {
        super(type, jso);

        this.uid = jsonContent.getString("uid");
        this.time = jsonContent.getLong("time");
        this.colorRGBA = transToAndroidColor(jsonContent.getInt("colorRGBA"));
        this.width = jsonContent.getInt("width");
        // Integer division means a JSON value of 150 becomes 1 here.
        this.scale = jsonContent.getInt("scale") / 100;
        // Only 1 means hidden; any other integer reads as visible.
        this.hidden = 1 == jsonContent.getInt("hidden");

        this.startPoint = buildConfPoint(jsonContent.getJSONObject("beginPoint"));
        this.endPoint = buildConfPoint(jsonContent.getJSONObject("endPoint"));

        // The report sequence is replaced by the start point's sequence, overriding whatever the
        // base constructor read.
        this.seq = this.startPoint.getSeq();
        Logger.i(TAG, this.toString());
    }

    /**
     * Each point object needs seq, x and y keys, and a missing one throws JSONException.
     */
    private ReportPoint buildConfPoint(JSONObject jso) throws JSONException {
        return new ReportPoint(jso.getLong("seq"), jso.getInt("x"), jso.getInt("y"));
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getTime() {
        return time;
    }

    public int getColorRGBA() {
        return colorRGBA;
    }

    public int getWidth() {
        return width;
    }

    public int getScale() {
        return scale;
    }

    public boolean isHidden() {
        return hidden;
    }

    public ReportPoint getStartPoint() {
        return startPoint;
    }

    public ReportPoint getEndPoint() {
        return endPoint;
    }

    /**
     * Both points are replaced together, and passing null makes later JSON output and toString
     * throw.
     */
    public void setStartEndPoints(ReportPoint startPoint, ReportPoint endPoint) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    @Override
    public JSONObject buildJsonData() throws JSONException {
        JSONObject jso = super.buildJsonData();
        JSONObject joContent = jso.getJSONObject("content");

        joContent.put("uid", uid);
        joContent.put("time", time);
        joContent.put("colorRGBA", transToJsonColor(colorRGBA));
        joContent.put("width", width);
        joContent.put("scale", scale * 100);
        joContent.put("hidden", hidden ? 1 : 0);
        // The start point is written under "beginPoint", the same key the JSON constructor reads.
        joContent.put("beginPoint", startPoint.buildJsonData());
        joContent.put("endPoint", endPoint.buildJsonData());
        return jso;
    }

    @Override
    public ReportBase buildFromAction(BaseAction wbBaseAction) {
        super.buildFromAction(wbBaseAction);
        // An action that is not a NormalShapeAction throws ClassCastException after the base call
        // has already run.
        NormalShapeAction shape = (NormalShapeAction) wbBaseAction;
        // The sequence comes from getReportSeq and updateTime is newly generated, while time keeps
        // the action's own timestamp.
        seq = getReportSeq();
        updateTime = TimeUtils.genUpdateTimestamp();
        time = shape.getTimestamp();
        colorRGBA = shape.getColor();
        width = shape.getSize();
        scale = shape.getScale();
        hidden = false;
        // New ReportPoint objects are built from the action's points, copying their sequence and
        // coordinates.
        startPoint = new ReportPoint(shape.getStartPoint().getSeq(),
                shape.getStartPoint().getX(),
                shape.getStartPoint().getY());
        endPoint = new ReportPoint(shape.getEndPoint().getSeq(),
                shape.getEndPoint().getX(),
                shape.getEndPoint().getY());

        return this;
    }

    @Override
    public List<BaseAction> parseToAction() {
        NormalShapeAction shape = null;
        // Only the three pattern type strings map to an action, and any other type leaves shape
        // null, so the list holds one null. The action carries the report's points, colour, width,
        // scale, time, uid and visibility, as the subclasses' actions do.
        PointAction start = new PointAction(ActionType.START, startPoint.getSeq(), startPoint.x, startPoint.y);
        PointAction end = new PointAction(ActionType.END, endPoint.getSeq(), endPoint.x, endPoint.y);
        switch (type) {
            case "addPatternRectangle":
                shape = new RectangleAction(seq, colorRGBA, width, scale, time, start, end);
                break;
            case "addPatternLine":
                shape = new LineAction(seq, colorRGBA, width, scale, time, start, end);
                break;
            case "addPatternCircle":
                shape = new CircleAction(seq, colorRGBA, width, scale, time, start, end);
                break;
        }
        if (shape != null) {
            shape.setIdentifier(uid);
            shape.setVisible(!hidden);
        }

        return Collections.<BaseAction>singletonList(shape);
    }

    @Override
    public ReportBase buildFromShape(BaseShape baseShape) {
        return this;
    }

    @Override
    public String toString() {
        // Both points are dereferenced, so they must be set; the JSON constructor logs this string
        // only after it has parsed them.
        return "ReportBase::" + "ReportPatternShapes{" +
                "uid='" + uid + '\'' +
                ", time=" + time +
                ", colorRGBA=" + colorRGBA +
                ", width=" + width +
                ", scale=" + scale +
                ", hidden=" + hidden +
                ", startPoint=" + startPoint.toString() +
                ", endPoint=" + endPoint.toString() +
                ", type='" + type + '\'' +
                ", seq=" + seq +
                ", updateTime=" + updateTime +
                ", boardId='" + boardId + '\'' +
                '}';
    }
}
