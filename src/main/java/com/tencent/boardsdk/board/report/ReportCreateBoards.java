/*
 * Report listing board ids to create ("createBoards"). Incoming JSON is parsed here rather than by
 * the ReportBase JSON constructor, so boardId stays "#DEFAULT" and is never written back.
 * ReportDataFactory passes the ids to the file manager's addPages.
 */
package com.tencent.boardsdk.board.report;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ReportCreateBoards extends ReportBase {
    List<String> createIds = new ArrayList<>();

    public ReportCreateBoards(long seq, long timestamp, List<String> createIds) {
        super("createBoards", seq, timestamp, "");
        // Stores the caller's list itself; later changes by the caller show up in getCreateIds and
        // buildJsonData.
        this.createIds = createIds;
    }

    public ReportCreateBoards(JSONObject json) throws JSONException {
        this.createIds.clear();
        type = "createBoards";
        seq = json.optLong("seq", 0);
        String content = json.getString("content");
        jsonContent = (JSONObject) new JSONTokener(content).nextValue();
        updateTime = jsonContent.getLong("updateTime");
        // optJSONArray returns null when the key is missing or not an array, and data.length()
        // then throws NullPointerException.
        JSONArray data = jsonContent.optJSONArray("createBoards");
        for (int i = 0; i < data.length(); i++) {
            String id = data.getString(i);
            // Empty ids are skipped, so the list can be shorter than the array.
            if (!TextUtils.isEmpty(id)) {
                createIds.add(id);
            }
        }
        Log.i(TAG, "ReportCreateBoards: " + toString());
    }

    @Override
    public JSONObject buildJsonData() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("seq", seq);
        JSONObject jsonContent = new JSONObject();
        jsonContent.put("updateTime", updateTime);
        jsonObject.put("type", "createBoards");
        JSONArray array = new JSONArray();
        for (String id : getCreateIds()) {
            array.put(id);
        }
        jsonContent.put("createBoards", array);
        jsonObject.put("content", jsonContent);
        return jsonObject;
    }

    public List<String> getCreateIds() {
        return createIds;
    }

    @Override
    public String toString() {
        return "ReportCreateBoards{" +
                "type='" + type + '\'' +
                ", seq=" + seq +
                ", updateTime=" + updateTime +
                ", createIds='" + createIds + '\'' +
                '}';
    }
}
