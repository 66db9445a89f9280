/*
 * Specialises the pattern shape report for straight lines, with no fields beyond the shared ones.
 * Reports come from JSON or from a Line shape and replay as one LineAction that keeps the report's
 * sequence, uid and visibility.
 */
package com.tencent.boardsdk.board.report;

import com.tencent.boardsdk.board.actions.ActionType;
import com.tencent.boardsdk.board.actions.BaseAction;
import com.tencent.boardsdk.board.actions.LineAction;
import com.tencent.boardsdk.board.actions.PointAction;
import com.tencent.boardsdk.board.shapes.BaseShape;
import com.tencent.boardsdk.board.shapes.Line;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportPatternLine extends ReportPatternShapes {
    static final private String TYPE = "addPatternLine";

    public ReportPatternLine() {
        super();
        this.type = TYPE;
    }

    public ReportPatternLine(JSONObject jso) throws JSONException {
        super(TYPE, jso);
    }

    @Override
    public List<BaseAction> parseToAction() {
        // The end points keep their own sequences, separate from the report's seq, and both must
        // be non-null here.
        PointAction startPoint = new PointAction(ActionType.START, this.getStartPoint().getSeq(), this.getStartPoint().x, this.getStartPoint().y);
        PointAction endPoint = new PointAction(ActionType.END, this.getEndPoint().getSeq(), this.getEndPoint().x, this.getEndPoint().y);
        LineAction shape = new LineAction(this.getSeq(), this.getColorRGBA(), this.getWidth(), this.getScale(),
                this.getTime(), startPoint, endPoint);
        shape.setIdentifier(this.getUid());
        shape.setVisible(!this.isHidden());
        return Collections.<BaseAction>singletonList(shape);
    }

    @Override
    public ReportBase buildFromShape(BaseShape baseShape) {
        // Anything other than a Line, including null, returns this unchanged.
        if (baseShape != null && baseShape instanceof Line) {
            Line line = (Line) baseShape;
            // The sequence comes from getReportSeq, while updateTime and time both take the
            // shape's timestamp.
            seq = getReportSeq();
            updateTime = line.getTimeStamp();
            uid = line.getOwner();
            time = line.getTimeStamp();
            colorRGBA = line.getPaintColor();
            // The width is rounded from the float paint size, but positions are truncated, so 7.8
            // becomes 7.
            width = Math.round(line.getPaintSize());
            scale = (int) line.getScale();
            // Shapes taken from the canvas are always reported as visible.
            hidden = false;
            int sx = (int) line.getStartX();
            int sy = (int) line.getStartY();
            startPoint = new ReportPoint(line.getShapeSequence(), sx, sy);
            int ex = (int) line.getStopX();
            int ey = (int) line.getStopY();
            endPoint = new ReportPoint(line.getLastPointSequence(), ex, ey);
        }
        return this;
    }

}
