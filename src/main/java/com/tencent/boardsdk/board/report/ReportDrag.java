/*
 * Carries a "drag" report of a board's x and y offset and its scale, converting between JSON
 * content, its fields and a single DragAction.
 */
package com.tencent.boardsdk.board.report;

import com.tencent.boardsdk.board.actions.BaseAction;
import com.tencent.boardsdk.board.actions.DragAction;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportDrag extends ReportBase {

    private int xOffset;
    private int yOffset;
    private int scale;

    public ReportDrag(long seq, long updateTime, String boardId, int xOffset, int yOffset, int scale) {
        super("drag", seq, updateTime, boardId);
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.scale = scale;
    }

    public ReportDrag(JSONObject jso) throws JSONException {
        super("drag", jso);
        this.xOffset = jsonContent.getInt("xOffset");
        this.yOffset = jsonContent.getInt("yOffset");
        // JSON stores the scale times 100, and integer division drops the remainder, so 250 reads
        // as 2 and is written back as 200.
        this.scale = jsonContent.getInt("scale") / 100;
    }

    @Override
    public JSONObject buildJsonData() throws JSONException {
        JSONObject jso = super.buildJsonData();
        JSONObject joContent = jso.getJSONObject("content");
        joContent.put("xOffset", xOffset);
        joContent.put("yOffset", yOffset);
        // This is the inverse of the read in the JSON constructor: a scale of 3 goes out as 300.
        joContent.put("scale", scale * 100);
        return jso;
    }

    public int getxOffset() {
        return xOffset;
    }

    public int getyOffset() {
        return yOffset;
    }

    public int getScale() {
        return scale;
    }

    @Override
    public List<BaseAction> parseToAction() {
        // Always yields exactly one DragAction, whose argument order puts the scale before the two
        // offsets.
        return Collections.<BaseAction>singletonList(new DragAction(this.getSeq(), this.getScale(),
                this.getxOffset(), this.getyOffset(), this.getUpdateTime()));
    }
}
