/*
 * Describes a board background image report with a url and a display mode. A ClearBgAction or a
 * BgImageAction becomes a report through buildFromAction. JSON content round-trips through the
 * JSON constructor and buildJsonData. parseToAction turns the report back into one BgImageAction
 * tagged with its boardId.
 */
package com.tencent.boardsdk.board.report;

import com.tencent.boardsdk.board.actions.BaseAction;
import com.tencent.boardsdk.board.actions.BgImageAction;
import com.tencent.boardsdk.board.actions.ClearBgAction;
import com.tencent.boardsdk.utils.TimeUtils;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportImage extends ReportBase {

    public String getUrl() {
        return url;
    }

    public int getMode() {
        return mode;
    }

    private String url;
    private int mode;

    final static private String REPORT_TYPE = "image";

    /**
     * This class keeps its own updateTime and boardId, and the overridden accessors below read and
     * write these copies rather than the ones in ReportBase.
     */
    private long updateTime;

    @Override
    public String getBoardId() {
        return boardId;
    }

    @Override
    public ReportBase setBoardId(String boardId) {
        this.boardId = boardId;
        return this;
    }

    @Override
    public long getUpdateTime() {
        return updateTime;
    }

    @Override
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    private String boardId;

    public ReportImage() {
        super();
        this.type = REPORT_TYPE;
    }

    public ReportImage(long seq, long updateTime, String url, int mode, String boardId) {
        super(REPORT_TYPE, seq, updateTime, boardId);
        this.url = url;
        this.mode = mode;
        // Both values go to the base constructor and are also stored in this class's own fields,
        // which are the ones the accessors and the JSON output use.
        this.updateTime = updateTime;
        this.boardId = boardId;
    }

    public ReportImage(JSONObject jso) throws JSONException {
        super(REPORT_TYPE, jso);
        url = jsonContent.getString("url");
        mode = jsonContent.getInt("mode");
        // These are read straight from the content, so a missing updateTime or boardId key throws
        // JSONException.
        updateTime = jsonContent.getLong("updateTime");
        boardId = jsonContent.getString("boardId");
    }

    @Override
    public JSONObject buildJsonData() throws JSONException {
        JSONObject jso = super.buildJsonData();
        JSONObject joContent = jso.getJSONObject("content");
        joContent.put("url", url);
        joContent.put("mode", mode);
        joContent.put("updateTime", updateTime);
        joContent.put("boardId", boardId);
        return jso;
    }

    @Override
    public ReportBase buildFromAction(BaseAction wbBaseAction) {
        super.buildFromAction(wbBaseAction);
        this.type = REPORT_TYPE;
        this.seq = getReportSeq();
        this.updateTime = TimeUtils.genUpdateTimestamp();
        // A clear is encoded as mode 0 with an empty url; any other action type leaves url and
        // mode unchanged.
        if (wbBaseAction instanceof ClearBgAction) {
            this.mode = 0;
            this.url = "";
        } else if (wbBaseAction instanceof BgImageAction) {
            this.mode = ((BgImageAction) wbBaseAction).getMode();
            this.url = ((BgImageAction) wbBaseAction).getUrl();
        }
        return this;
    }

    @Override
    public List<BaseAction> parseToAction() {
        // The last argument is always 0 here, and the boardId is attached after the action is
        // constructed.
        BaseAction bgAction = new BgImageAction(seq, this.url, this.mode, 0);
        bgAction.setBoardId(this.boardId);
        return Collections.singletonList(bgAction);
    }
}
