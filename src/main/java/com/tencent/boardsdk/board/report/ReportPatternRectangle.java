/*
 * Specialises the pattern shape report for rectangles, adding a fill style under the JSON key
 * "fillRect" and a corner radius. Data comes in from JSON, a RectangleAction or a Rect shape, and
 * it goes out as JSON or as a single RectangleAction. A corner radius taken from a shape is stored
 * relative to the surface height, while one taken from an action is only cast to int.
 */
package com.tencent.boardsdk.board.report;

import com.tencent.boardsdk.board.actions.ActionType;
import com.tencent.boardsdk.board.actions.BaseAction;
import com.tencent.boardsdk.board.actions.PointAction;
import com.tencent.boardsdk.board.actions.RectangleAction;
import com.tencent.boardsdk.board.shapes.BaseShape;
import com.tencent.boardsdk.board.shapes.Rect;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportPatternRectangle extends ReportPatternShapes {

    static final private String TYPE = "addPatternRectangle";
    private int fillStype;
    private int cornerRadius;

    public ReportPatternRectangle() {
        super();
        type = TYPE;
    }

    public ReportPatternRectangle(long seq, long updateTime, String boardId, String uid, long createTime, int color, int width,
                                  int scale, boolean hidden) {
        // fillStype and cornerRadius are not set here, so they stay 0.
        super(TYPE, seq, updateTime, boardId, uid, createTime, color, width, scale, hidden);
    }

    public ReportPatternRectangle(JSONObject jso) throws JSONException {
        super(TYPE, jso);
        fillStype = jsonContent.getInt("fillRect");
        // Both extra keys are required, and a missing one throws JSONException.
        cornerRadius = jsonContent.getInt("cornerRadius");
    }
    public int getFillStype() {
        return fillStype;
    }

    public void setFillStype(int fillStype) {
        this.fillStype = fillStype;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    @Override
    public JSONObject buildJsonData() throws JSONException {
        JSONObject jso = super.buildJsonData();
        JSONObject joContent = jso.getJSONObject("content");
        joContent.put("fillRect", fillStype);
        joContent.put("cornerRadius", cornerRadius);
        return jso;
    }

    @Override
    public ReportBase buildFromAction(BaseAction wbBaseAction) {
        type = TYPE;
        super.buildFromAction(wbBaseAction);
        RectangleAction shape = (RectangleAction) wbBaseAction;
        fillStype = shape.getFillStyle();
        // The action's radius is truncated to int without the surface-height scaling that
        // buildFromShape applies.
        cornerRadius = (int)shape.getCornerRadius();
        return this;
    }

    @Override
    public List<BaseAction> parseToAction() {
        PointAction startPoint = new PointAction(ActionType.START, this.getStartPoint().getSeq(), this.getStartPoint().x, this.getStartPoint().y);
        PointAction endPoint = new PointAction(ActionType.END, this.getEndPoint().getSeq(), this.getEndPoint().x, this.getEndPoint().y);
        RectangleAction shape = new RectangleAction(this.getSeq(), this.getColorRGBA(), this.getWidth(), this.getScale(),
                this.getTime(), startPoint, endPoint);
        shape.setIdentifier(this.getUid());
        shape.setVisible(!this.isHidden());
        shape.setFillStyle(this.getFillStype());
        // The stored radius is passed back unchanged, in whichever unit it was stored.
        shape.setCornerRadius(this.getCornerRadius());
        return Collections.<BaseAction>singletonList(shape);
    }

    @Override
    public ReportBase buildFromShape(BaseShape baseShape) {
        // A null or non-Rect shape leaves the report unchanged.
        if (baseShape != null && baseShape instanceof Rect) {
            Rect rect = (Rect) baseShape;
            seq = getReportSeq();
            updateTime = rect.getTimeStamp();
            uid = rect.getOwner();
            time = rect.getTimeStamp();
            colorRGBA = rect.getPaintColor();
            width = Math.round(rect.getPaintSize());
            scale = (int) rect.getScale();
            hidden = false;
            int sx = (int) rect.getStartX();
            int sy = (int) rect.getStartY();
            // The start point takes the shape sequence and the end point takes the last point
            // sequence, and coordinates are truncated toward zero.
            startPoint = new ReportPoint(rect.getShapeSequence(), sx, sy);
            int ex = (int) rect.getStopX();
            int ey = (int) rect.getStopY();
            endPoint = new ReportPoint(rect.getLastPointSequence(), ex, ey);

            // 以下为特有字段
            fillStype = rect.getFillStyle();
            // The radius is stored in ten-thousandths of the surface height: a radius of 24 on a
            // surface 1200 high gives 24 * 10000 / 1200 = 200. Because the division is in float, a
            // zero height gives Integer.MAX_VALUE for a positive radius and 0 for a zero radius
            // after the int cast.
            cornerRadius = (int)(rect.getCornerRadius() * 10000.0F / rect.getSurfaceHeight());

        }
        return this;
    }

}
