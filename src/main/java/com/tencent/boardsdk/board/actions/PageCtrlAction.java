/*
 * Describes one document command: switch the board to another page id and optionally delete listed
 * pages and files, serialized under BP_ACTION_PAGE. buildJsonData writes the target as toBoardId
 * and the two lists as deleteBoards and deleteFiles. initFromJsonData reads them back; it requires
 * toBoardId, seq and time but treats both delete lists as optional.
 */
package com.tencent.boardsdk.board.actions;

import android.text.TextUtils;

import com.tencent.boardsdk.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 对白板文档的操作，包含白板翻页、白板文件删除、白板文档删除
 */
public class PageCtrlAction extends BaseAction {

    /**
     * Target page id; written as toBoardId and required when parsing, since getString throws if it
     * is missing.
     */
    String switchPageId;
    /**
     * Live lists returned by the getters; callers add ids or files before buildJsonData. Parsing
     * appends to them rather than replacing them.
     */
    List<String> toDeletePageIds = new ArrayList<>();
    List<String> toDeleteFiles = new ArrayList<>();

    public PageCtrlAction() {
        type = ActionType.PAGE_CTRL;
    }

    public PageCtrlAction(long seq, long timestamp) {
        super(ActionType.PAGE_CTRL, seq);
        setTimestamp(timestamp);
    }

    public String getSwitchPageId() {
        return switchPageId;
    }

    public void setSwitchPageId(String switchPageId) {
        this.switchPageId = switchPageId;
    }

    public List<String> getToDeletePageIds() {
        return toDeletePageIds;
    }

    public List<String> getToDeleteFiles() {
        return toDeleteFiles;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public JSONObject buildJsonData() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", CmdDefinitions.BP_ACTION_PAGE);
        jsonObject.put("seq", seq);
        jsonObject.put("toBoardId", switchPageId);
        jsonObject.put("time", timestamp);
        // An empty list is still written, as an empty array.
        JSONArray fileListArray = new JSONArray(toDeleteFiles);
        jsonObject.put("deleteFiles", fileListArray);
        JSONArray deletePageIds = new JSONArray(toDeletePageIds);
        jsonObject.put("deleteBoards", deletePageIds);
        return jsonObject;
    }

    @Override
    public void initFromJsonData(JSONObject jsonObject) throws JSONException {
        super.initFromJsonData(jsonObject);
        type = ActionType.PAGE_CTRL;
        timestamp = jsonObject.getLong("time");
        seq = jsonObject.getLong("seq");
        switchPageId = jsonObject.getString("toBoardId");
        // optJSONArray returns null when the key is absent or not an array, and the list is then
        // left as it is.
        JSONArray deletePageArray = jsonObject.optJSONArray("deleteBoards");
        if (deletePageArray != null) {
            Logger.w(TAG, "parse deleteBoards key");
            for (int i = 0; i < deletePageArray.length(); i++) {
                String page = deletePageArray.getString(i);
                // Empty strings are skipped, e.g. ["a", "", "b"] adds only a and b.
                if (!TextUtils.isEmpty(page)) {
                    toDeletePageIds.add(page);
                }
            }
        }
        JSONArray deleteFilesArray = jsonObject.optJSONArray("deleteFiles");
        if (deleteFilesArray != null) {
            Logger.i(TAG, "parse deleteFiles key");
            for (int i = 0; i < deleteFilesArray.length(); i++) {
                String file = deleteFilesArray.getString(i);
                // Same filter for file names: empty entries are not added.
                if (!TextUtils.isEmpty(file)) {
                    toDeleteFiles.add(file);
                }
            }
        }
    }

    @Override
    public String toString() {
        return "PageCtrlAction{" +
                "timestamp=" + timestamp +
                ", seq=" + seq +
                ", switchPageId='" + switchPageId + '\'' +
                ", identifier='" + identifier + '\'' +
                '}';
    }
}
