/*
 * Holds an "addFile" report (a file's id, title, download link, page count and current page) and
 * converts it to and from report JSON. The JSON constructor reads "type"-less input with "seq" at
 * the top level and a "content" value that is a JSON text string, which it parses a second time.
 * buildJsonData writes "content" back as a nested object. It never reads or writes a board id, so
 * boardId keeps its "#DEFAULT" field default.
 */
package com.tencent.boardsdk.board.report;

import com.tencent.boardsdk.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ReportAddFile extends ReportBase {
    private String fid;
    private String title;
    private String downloadUrl;
    private int pageCount;
    private int currentPageIndex;

    /**
     * Takes the current clock time as the update time.
     */
    public ReportAddFile(long seq) {
        this(seq, System.currentTimeMillis());

    }

    public ReportAddFile(long seq, long timestamp) {
        super("addFile", seq, timestamp, "");
    }

    /**
     * The implicit no-argument super constructor sets nothing, so type and seq are filled here by
     * hand.
     */
    public ReportAddFile(JSONObject json) throws JSONException {
        type = "addFile";
        seq = json.optLong("seq", 0);

        String content = json.getString("content");
        // The cast throws ClassCastException when the string does not hold a JSON object.
        jsonContent = (JSONObject) new JSONTokener(content).nextValue();

        // A missing "updateTime" gives 0.
        updateTime = jsonContent.optLong("updateTime");
        // Only "fid" is required: getString throws JSONException when it is missing, while the
        // optional fields below fall back to an empty string or 0.
        fid = jsonContent.getString("fid");
        title = jsonContent.optString("title");
        downloadUrl = jsonContent.optString("downloadURL");
        pageCount = jsonContent.optInt("pageCount");
        currentPageIndex = jsonContent.optInt("currentPageIndex");
        Logger.i(TAG, "ReportAddFile: " + toString());

    }

    /**
     * The key "downloadURL" differs in case from the field name and must match what the JSON
     * constructor reads.
     */
    @Override
    public JSONObject buildJsonData() throws JSONException {
        JSONObject jsonFileInfo = new JSONObject();
        jsonFileInfo.put("type", type);
        jsonFileInfo.put("seq", seq);

        JSONObject content = new JSONObject();
        content.put("updateTime", updateTime);
        content.put("fid", fid);
        content.put("title", title);
        content.put("downloadURL", downloadUrl);
        content.put("pageCount", pageCount);
        content.put("currentPageIndex", currentPageIndex);

        jsonFileInfo.put("content", content);

        return jsonFileInfo;
    }


    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getCurrentPageIndex() {
        return currentPageIndex;
    }

    public void setCurrentPageIndex(int currentPageIndex) {
        this.currentPageIndex = currentPageIndex;
    }

    @Override
    public String toString() {
        return "ReportAddFile{" +
                "fid='" + fid + '\'' +
                ", title='" + title + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", pageCount=" + pageCount +
                ", currentPageIndex=" + currentPageIndex +
                ", seq=" + seq +
                ", updateTime=" + updateTime +
                '}';
    }
}
