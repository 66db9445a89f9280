/*
 * Carries one freehand stroke ("addLine"): owner uid, time, colour, width, scale, hidden flag and
 * an ordered list of points. It is filled from incoming JSON, from a CustomPath through
 * buildFromShape, or from the field constructor plus addPoint. buildJsonData adds these fields to
 * the ReportBase envelope, and parseToAction replays the points as a start action, move actions
 * and an end action. Colour is kept in Android ARGB form and converted to the report's RGBA
 * integer only at the JSON boundary.
 */
package com.tencent.boardsdk.board.report;

import com.tencent.boardsdk.board.actions.BaseAction;
import com.tencent.boardsdk.board.actions.EndPointAction;
import com.tencent.boardsdk.board.actions.MovePointActiion;
import com.tencent.boardsdk.board.actions.StartPointAction;
import com.tencent.boardsdk.board.shapes.BaseShape;
import com.tencent.boardsdk.board.shapes.CustomPath;
import com.tencent.boardsdk.board.shapes.Point;
import com.tencent.boardsdk.log.Logger;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportAddLine extends ReportBase {
    private String uid;
    private long time;
    private int color;
    private int width;
    private int scale;
    private boolean hidden;

    /**
     * List order is stroke order: parseToAction treats the first entry as the start and the last
     * as the end.
     */
    private List<ReportPoint> points = new LinkedList<>();

    /**
     * seq stays 0 and boardId stays "#DEFAULT" until buildFromShape or the setters fill them.
     */
    public ReportAddLine() {
        super();
        type = "addLine";
    }

    public ReportAddLine(long seq, long updateTime, String boardId, String uid, long time,
                         int color, int width, int scale, boolean hidden) {
        super("addLine", seq, updateTime, boardId);
        this.uid = uid;
        this.time = time;
        this.color = color;
        this.width = width;
        this.scale = scale;
        this.hidden = hidden;
    }

    public ReportAddLine(JSONObject jsonObject) throws JSONException {
        super("addLine", jsonObject);
        uid = jsonContent.getString("uid");
        time = jsonContent.getLong("time");
        // Converts the report's RGBA integer to Android ARGB, the reverse of transToJsonColor in
        // buildJsonData.
        color = transToAndroidColor(jsonContent.getInt("colorRGBA"));
        width = jsonContent.getInt("width");
        // Integer division: the JSON value is in hundredths, so 150 becomes 1 and 99 becomes 0.
        // buildJsonData multiplies by 100, so 150 read in is written out as 100.
        scale = jsonContent.getInt("scale") / 100;
        // Only the value 1 counts as hidden; 0 or any other number is visible.
        hidden = (1 == jsonContent.getInt("hidden"));

        JSONArray pointsJsonArray = jsonContent.getJSONArray("points");
        Logger.i(TAG, "ReportAddLine: " + pointsJsonArray.toString());
        for (int i = 0; i < pointsJsonArray.length(); i++) {
            JSONObject pointJson = pointsJsonArray.getJSONObject(i);
            ReportPoint point = new ReportPoint().buildFromJson(pointJson);
            points.add(point);
            // The envelope's "seq" is replaced by the first point's seq; with an empty points
            // array the envelope value stays.
            if (i == 0) {  // use first point seq as line seq
                seq = point.getSeq();
            }
        }
    }

    @Override
    public JSONObject buildJsonData() throws JSONException {
        JSONObject jsonObject = super.buildJsonData();

        JSONObject jsonContent = jsonObject.getJSONObject("content");
        jsonContent.put("uid", uid);
        jsonContent.put("time", time);
        jsonContent.put("colorRGBA", transToJsonColor(color));
        jsonContent.put("width", width);
        jsonContent.put("scale", scale * 100);
        jsonContent.put("hidden", hidden ? 1 : 0);
        JSONArray jsonPoints = new JSONArray();

        for (ReportPoint p : points) {
            jsonPoints.put(p.buildJsonData());
        }
        jsonContent.put("points", jsonPoints);

        return jsonObject;
    }

    /**
     * Every action carries the uid, and every action after the first carries the start point's seq
     * so it links to its stroke. Only the start action carries the scale, colour, width, time and
     * visibility. One point yields only a start action with no end, two points yield a start and
     * an end, and no points yield an empty list.
     */
    @Override
    public List<BaseAction> parseToAction() {
        List<BaseAction> actions = new LinkedList<>();
        long start = 0;
        int size = points.size();
        for (int i = 0; i < size; i++) {
            ReportPoint point = points.get(i);
            if (i == 0) {   // start point
                start = point.getSeq();
                StartPointAction action = new StartPointAction(point.getSeq(),
                        point.x, point.y, getScale(), getColor(), getWidth(), getTime());
                action.setIdentifier(getUid());
                action.setVisible(!isHidden());
                actions.add(action);
            } else {
                // The last point becomes the end action; every point between the first and the
                // last becomes a move action.
                if (size == i + 1) {   // end point
                    EndPointAction action = new EndPointAction(point.getSeq(), start, point.x, point.y);
                    action.setIdentifier(getUid());
                    actions.add(action);
                } else {
                    MovePointActiion action = new MovePointActiion(point.getSeq(), start, point.x, point.y);
                    action.setIdentifier(getUid());
                    actions.add(action);
                }
            }

        }

        return actions;
    }

    @Override
    public ReportBase buildFromShape(BaseShape shape) {
        if (shape != null) {
            if (shape instanceof CustomPath) {
                points.clear();
                CustomPath path = (CustomPath) shape;

                // The line takes a freshly generated sequence, not the path's own shape sequence.
                seq = ReportBase.getReportSeq();
                uid = path.getOwner();
                updateTime = path.getTimeStamp();

                time = path.getTimeStamp();
                color = path.getPaintColor();
                // The float size and scale are truncated to int, so 2.9 becomes 2.
                width = (int) path.getPaintSize();
                scale = (int) path.getScale();
                hidden = false;

                for (Point bp : path.getPoints()) {
                    // Coordinates are truncated to int as well.
                    int x2 = (int) bp.getStartX();
                    int y2 = (int) bp.getStartY();
                    // The first point takes the path's shape sequence, and later points take their
                    // own. The JSON constructor reads that first point's seq back as the line's
                    // seq.
                    if (points.size() == 0) {
                        points.add(new ReportPoint(path.getShapeSequence(), x2, y2));
                    } else {
                        points.add(new ReportPoint(bp.getShapeSequence(), x2, y2));
                    }
                }
            }
        }
        return this;
    }

    /**
     * Reads this class's own uid field, which hides the one in ReportBase, so ReportBase.setUid
     * does not change what this returns.
     */
    @Override
    public String getUid() {
        return uid;
    }

    public long getTime() {
        return time;
    }

    public int getColor() {
        return color;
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

    /**
     * Appends at the end, so callers must add points in stroke order.
     */
    public void addPoint(ReportPoint point) {
        points.add(point);
    }

    private class PointCompator implements Comparator<ReportPoint> {
        @Override
        public int compare(ReportPoint o1, ReportPoint o2) {
            return o1 == null ? 0 : o1.compareTo(o2);
        }
    }

    @Override
    public String toString() {
        return "ReportBase::ReportAddLine{" +
                "uid='" + uid + '\'' +
                ", time=" + time +
                ", color=" + color +
                ", width=" + width +
                ", scale=" + scale +
                ", hidden=" + hidden +
                ", seq=" + seq +
                ", boardId='" + boardId + '\'' +
                '}';
    }
}
