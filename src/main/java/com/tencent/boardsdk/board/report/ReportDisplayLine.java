/*
 * Models a "displayLine" report that shows or hides a set of board lines, each held as a
 * ReportBaseLine. It is filled from content JSON, from a DisplayAction, or through addLine, and
 * buildJsonData writes the display flag and the line array into the base content object. Every
 * constructor creates the lines list, so it is never null.
 */
package com.tencent.boardsdk.board.report;

import com.tencent.boardsdk.board.actions.BaseAction;
import com.tencent.boardsdk.board.actions.DisplayAction;
import com.tencent.boardsdk.board.shapes.ShapeBriefInfo;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportDisplayLine extends ReportBase {
    private boolean display;

    /**
     * Returns the internal list itself, so changes made by a caller show up in later JSON output.
     */
    public List<ReportBaseLine> getLines() {
        return lines;
    }

    private List<ReportBaseLine> lines;

    public boolean isDisplay() {
        return display;
    }

    public ReportDisplayLine() {
        super();
        lines = new LinkedList<>();
        type = "displayLine";

    }

    public ReportDisplayLine(long seq, long updateTime, String boardId, boolean dispaly) {
        super("displayLine", seq, updateTime, boardId);
        lines = new LinkedList<>();
        this.display = dispaly;
    }

    public ReportDisplayLine(JSONObject jso) throws JSONException {
        super("displayLine", jso);
        lines = new LinkedList<>();
        // The flag is stored as an integer, and only 1 means shown; 0, 2 or any other number reads
        // as hidden.
        display = 1 == jsonContent.getInt("display");
        JSONArray jsArr = jsonContent.getJSONArray("lines");

        for (int index = 0; index < jsArr.length(); index++) {
            JSONObject jo = jsArr.getJSONObject(index);
            // Lines keep the order of the JSON array.
            addLine(new ReportBaseLine().buildFromJson(jo));
        }
    }

    @Override
    public JSONObject buildJsonData() throws JSONException {
        JSONObject jso = super.buildJsonData();
        JSONObject joContent = jso.getJSONObject("content");
        joContent.put("display", display ? 1 : 0);
        JSONArray jsArr = new JSONArray();
        for (ReportBaseLine line : lines) {
            jsArr.put(line.buildJsonData());
        }
        joContent.put("lines", jsArr);
        return jso;
    }

    @Override
    public ReportBase buildFromAction(BaseAction wbBaseAction) {
        super.buildFromAction(wbBaseAction);
        DisplayAction dpAction = (DisplayAction) wbBaseAction;
        // The sequence comes from getReportSeq rather than from the action, while the update time
        // is the action's own timestamp.
        this.seq = getReportSeq();
        this.updateTime = dpAction.getTimestamp();
        this.display = dpAction.isDisplay();
        // Lines are appended, so calling this twice on one object repeats every shape.
        for (ShapeBriefInfo line : dpAction.getShapes()) {
            this.addLine(new ReportBaseLine(line.getUid(), line.getSeq()));
        }
        return this;
    }

    public void addLine(ReportBaseLine line) {
        lines.add(line);
    }
}
