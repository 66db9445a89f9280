/*
 * Pairs a uid with a sequence number and converts them to and from a flat {uid, seq} JSON object,
 * without the envelope that ReportBase writes.
 */
package com.tencent.boardsdk.board.report;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportBaseLine extends ReportBase {
    /**
     * These public fields hide ReportBase's uid and seq, so the inherited getUid, getSeq and
     * setSeq do not see these values.
     */
    public String uid;
    public long seq;

    public ReportBaseLine() {
        super();
    }

    public ReportBaseLine(String uid, long seq) {
        this.uid = uid;
        this.seq = seq;
    }

    @Override
    public JSONObject buildJsonData() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", uid);
        jsonObject.put("seq", seq);
        return jsonObject;
    }

    public ReportBaseLine buildFromJson(JSONObject jsonObject) throws JSONException {
        uid = jsonObject.getString("uid");
        seq = jsonObject.getLong("seq");
        return this;
    }
}
