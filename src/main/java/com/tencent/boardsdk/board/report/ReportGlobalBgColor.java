/*
 * Holds a background colour report. Reading converts the JSON colorRGBA through
 * transToAndroidColor, and writing converts it back with transToJsonColor. parseToAction replays
 * the report as a single BgColorAction, and buildFromAction takes the colour and sequence from a
 * BgColorAction together with a freshly generated update time.
 */
package com.tencent.boardsdk.board.report;

import com.tencent.boardsdk.board.actions.BaseAction;
import com.tencent.boardsdk.board.actions.BgColorAction;
import com.tencent.boardsdk.log.Logger;
import com.tencent.boardsdk.utils.TimeUtils;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportGlobalBgColor extends ReportBase {

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    private int color;

    public ReportGlobalBgColor() {
        super();
        this.type = "setGlobalBG";
    }

    public ReportGlobalBgColor(long seq, long updateTime, int color) {
        super("setGlobalBG", seq, updateTime, null);
        this.color = color;
    }

    public ReportGlobalBgColor(JSONObject jso) throws JSONException {
        super("setGlobalBG", jso);
        Logger.i(TAG, "ReportBase::ReportGlobalBgColor: " + jso.toString());
        this.color = transToAndroidColor(jsonContent.getInt("colorRGBA"));
        // The update time is read from the content after the base constructor has run, so it
        // replaces whatever value that constructor left.
        this.updateTime = jsonContent.getLong("updateTime");
    }

    @Override
    public JSONObject buildJsonData() throws JSONException {
        JSONObject jso = super.buildJsonData();
        JSONObject joContent = jso.getJSONObject("content");
        joContent.put("colorRGBA", transToJsonColor(color));
        // The content is sent without a boardId, which matches the null boardId that the field
        // constructor passes.
        joContent.remove("boardId");
        return jso;
    }

    @Override
    public ReportBase buildFromAction(BaseAction wbBaseAction) {
        // The cast comes first, so an action that is not a BgColorAction throws ClassCastException
        // before any field changes.
        BgColorAction gbgAction = (BgColorAction) wbBaseAction;
        super.buildFromAction(wbBaseAction);
        // A report built from an action keeps the type "setGlobalBG", the same one that the
        // constructors set.
        this.type = "setGlobalBG";
        this.color = gbgAction.getColor();
        this.updateTime = TimeUtils.genUpdateTimestamp();
        this.seq = gbgAction.getSeq();
        return this;
    }

    @Override
    public List<BaseAction> parseToAction() {
        return Collections.<BaseAction>singletonList(new BgColorAction(this.seq, this.color, true));
    }
}
