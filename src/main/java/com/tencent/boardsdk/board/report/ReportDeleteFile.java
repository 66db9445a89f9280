/*
 * The "deleteFile" report naming a file id. The one-argument constructor takes a freshly generated
 * sequence and the current time. buildJsonData writes type, seq and a content object with
 * updateTime and fid, without the board id that ReportBase would add.
 */
package com.tencent.boardsdk.board.report;

import com.tencent.boardsdk.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportDeleteFile extends ReportBase {
    String fid;

    public ReportDeleteFile(String fid) {
        this(Utils.generateSequence(), System.currentTimeMillis(), fid);
    }

    public ReportDeleteFile(long seq, long updateTime, String fid) {
        // Passes an empty board id, which buildJsonData never writes.
        super("deleteFile", seq, updateTime, "");
        this.fid = fid;
    }

    @Override
    public JSONObject buildJsonData() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", type);
        jsonObject.put("seq", seq);

        JSONObject jsonContentChild = new JSONObject();
        jsonContentChild.put("updateTime", updateTime);
        jsonContentChild.put("fid", fid);
        jsonObject.put("content", jsonContentChild);
        return jsonObject;
    }
}
