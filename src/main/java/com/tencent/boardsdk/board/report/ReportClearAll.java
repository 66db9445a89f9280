/*
 * The "cleanAll" report: it takes a freshly generated sequence at construction and serialises only
 * type and seq, with no content object, update time or board id.
 */
package com.tencent.boardsdk.board.report;

import com.tencent.boardsdk.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportClearAll extends ReportBase {
    public ReportClearAll() {
        type = "cleanAll";
        seq = Utils.generateSequence();
    }

    @Override
    public JSONObject buildJsonData() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("seq", seq);
        return json;
    }
}
