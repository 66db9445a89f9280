/*
 * Specialises the pattern shape report for circles, adding a fill style that is carried under the
 * JSON key "fillRect". The report can be filled from content JSON, from a CircleAction or from a
 * Circle shape. It replays as one CircleAction that carries the identifier, visibility and fill
 * style.
 */
package com.tencent.boardsdk.board.report;

import com.tencent.boardsdk.board.actions.ActionType;
import com.tencent.boardsdk.board.actions.BaseAction;
import com.tencent.boardsdk.board.actions.CircleAction;
import com.tencent.boardsdk.board.actions.PointAction;
import com.tencent.boardsdk.board.shapes.BaseShape;
import com.tencent.boardsdk.board.shapes.Circle;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportPatternCircle extends ReportPatternShapes {

    static final private String TYPE = "addPatternCircle";

    /**
     * Defaults to 0 when the field constructor is used, because that constructor does not set it.
     */
    private int fillStype;

    public ReportPatternCircle() {
        super();
        type = TYPE;
    }

    public ReportPatternCircle(long seq, long updateTime, String boardId, String uid, long time, int colorRGBA, int width,
                               int scaleInt, boolean hidden) {
        super(TYPE, seq, updateTime, boardId, uid, time, colorRGBA, width, scaleInt, hidden);
    }

    public ReportPatternCircle(JSONObject jso) throws JSONException {
        super(TYPE, jso);
        fillStype = jsonContent.getInt("fillRect");
    }

    public int getFillStype() {
        return fillStype;
    }
    public void setFillStype(int fillStype) {
        this.fillStype = fillStype;
    }

    @Override
    public JSONObject buildJsonData() throws JSONException {
        JSONObject jso = super.buildJsonData();
        JSONObject joContent = jso.getJSONObject("content");
        joContent.put("fillRect", fillStype);
        return jso;
    }

    @Override
    public ReportBase buildFromAction(BaseAction wbBaseAction) {
        super.buildFromAction(wbBaseAction);
        // The type is reset after the base call, so the report always ends up as addPatternCircle.
        type = TYPE;
        // The cast follows the base call, which has already copied the common shape fields.
        CircleAction shape = (CircleAction) wbBaseAction;
        fillStype = shape.getFillStyle();
        return this;
    }

    @Override
    public List<BaseAction> parseToAction() {
        // Both points must be set first, through JSON, buildFromAction, buildFromShape or
        // setStartEndPoints; otherwise this throws NullPointerException.
        PointAction startPoint = new PointAction(ActionType.START, this.getStartPoint().getSeq(), this.getStartPoint().x, this.getStartPoint().y);
        PointAction endPoint = new PointAction(ActionType.END, this.getEndPoint().getSeq(), this.getEndPoint().x, this.getEndPoint().y);
        CircleAction shape = new CircleAction(this.getSeq(), this.getColorRGBA(), this.getWidth(), this.getScale(),
                this.getTime(), startPoint, endPoint);
        shape.setIdentifier(this.getUid());
        // A hidden report replays as an invisible action.
        shape.setVisible(!this.isHidden());
        shape.setFillStyle(this.getFillStype());
        return Collections.<BaseAction>singletonList(shape);
    }

    @Override
    public ReportBase buildFromShape(BaseShape baseShape) {
        // A null or non-Circle shape leaves every field untouched and still returns this.
        if (baseShape != null && baseShape instanceof Circle) {
            Circle circle = (Circle) baseShape;
            seq = getReportSeq();
            updateTime = circle.getTimeStamp();
            uid = circle.getOwner();
            time = circle.getTimeStamp();
            colorRGBA = circle.getPaintColor();
            // The paint size is rounded (2.5 gives 3), while scale and coordinates are truncated
            // by int casts (12.9 gives 12).
            width = Math.round(circle.getPaintSize());
            scale = (int) circle.getScale();
            hidden = false;
            int sx = (int) circle.getStartX();
            int sy = (int) circle.getStartY();
            // The start point takes the shape's sequence, and the end point takes its last point
            // sequence.
            startPoint = new ReportPoint(circle.getShapeSequence(), sx, sy);
            int ex = (int) circle.getStopX();
            int ey = (int) circle.getStopY();
            endPoint = new ReportPoint(circle.getLastPointSequence(), ex, ey);

            // 以下为特有字段
            fillStype = circle.getFillStyle();
        }
        return this;
    }

}
