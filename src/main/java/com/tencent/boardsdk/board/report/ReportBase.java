/*
 * Common base for whiteboard report messages. It holds type, sequence number, update time and
 * board id, and builds the shared JSON envelope {type, seq, content:{updateTime, boardId}} that
 * subclasses extend. It also parses that envelope from incoming JSON, where "content" arrives as a
 * JSON text string. The hooks buildFromAction, buildFromShape and parseToAction do nothing here
 * (they return this or null) and are overridden per report type. It also converts colours between
 * Android ARGB and report RGBA layouts.
 */
package com.tencent.boardsdk.board.report;

import android.text.TextUtils;

import com.tencent.boardsdk.board.actions.BaseAction;
import com.tencent.boardsdk.board.shapes.BaseShape;
import com.tencent.boardsdk.utils.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ReportBase {
    /**
     * Uses the runtime class name, so log lines show the subclass.
     */
    public final String TAG = getClass().getSimpleName();

    protected String uid;
    protected String type;
    protected long seq;
    protected long updateTime;
    /**
     * Default board id, used whenever none is given or the received one is empty.
     */
    protected String boardId = "#DEFAULT";
    private static int confSeq = 0;
    /**
     * Parsed content object, which subclass constructors read for their own fields after calling
     * the JSON constructor; null when the object was built any other way.
     */
    JSONObject jsonContent;

    public ReportBase() {

    }

    public ReportBase(String type, long seq, long timestamp, String boardId) {
        this.type = type;
        this.seq = seq;
        this.updateTime = timestamp;
        this.boardId = boardId;
    }

    public ReportBase(String type, JSONObject jsonObj) throws JSONException {

        // With null input every field keeps its default, including a null type.
        if (jsonObj == null) {
            return;
        }

        this.type = type;
        // A missing "seq" gives 0, while a missing "content" or "updateTime" throws JSONException.
        this.seq = jsonObj.optLong("seq", 0);
        String content = jsonObj.getString("content");
        // The cast throws ClassCastException when the content text is not a JSON object.
        jsonContent = (JSONObject) new JSONTokener(content).nextValue();
        updateTime = jsonContent.getLong("updateTime");
        boardId = jsonContent.optString("boardId");
        // An empty board id or the literal string "null" is mapped to "#DEFAULT".
        if (TextUtils.isEmpty(boardId) || "null".equals(boardId)) {
            boardId = "#DEFAULT";
        }
    }

    public static long getReportSeq() {
        return Utils.generateSequence();
    }


    public JSONObject buildJsonData() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", type);
        jsonObject.put("seq", seq);

        JSONObject jsonContentChild = new JSONObject();
        jsonContentChild.put("updateTime", updateTime);
        jsonContentChild.put("boardId", boardId);
        jsonObject.put("content", jsonContentChild);
        return jsonObject;
    }

    public ReportBase buildFromAction(BaseAction action) {
        return this;
    }

    public ReportBase buildFromShape(BaseShape shape) {
        return this;
    }

    /**
     * ReportDataFactory.handleReportData passes this result to addAll, so every type routed there
     * must override it to return a non-null list.
     */
    public List<BaseAction> parseToAction() {
        return null;
    }

    public String getType() {
        return type;
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getBoardId() {
        return boardId;
    }

    public ReportBase setBoardId(String boardId) {
        this.boardId = boardId;
        return this;
    }

    /**
     * Moves the alpha byte of an Android ARGB colour to the low byte,
     * giving the RGBA layout used in reports.
     *
     * @param origin android-side ARGB colour
     * @return json-side RGBA colour
     */
    public int transToJsonColor(int origin) {
        // Example: 0x80FF0000 shifted left by 8 gives 0xFF000000, and its top byte 0x80 drops to
        // the low byte, giving 0xFF000080.
        return origin >> 24 & 0x000000ff | origin << 8;
    }

    /**
     * Moves the alpha byte of a report RGBA colour back to the high byte (Android ARGB).
     */
    public int transToAndroidColor(int origin) {
        // Example: 0xFF000080 gives 0x80 << 24 = 0x80000000 and 0xFF000080 >>> 8 = 0x00FF0000, for
        // 0x80FF0000. The unsigned shift keeps the top byte zero so the alpha byte is not mixed
        // with sign bits.
        return (origin & 0xff) << 24 | origin >>> 8;
    }

}
