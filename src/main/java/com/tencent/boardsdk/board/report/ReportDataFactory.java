/*
 * Maps between report objects and the rest of the board. It picks the report class for a local
 * shape, builds a report from incoming JSON by its type string, and applies a batch of received
 * reports. In convertReportDataToWhiteboardEvent, drawing reports become actions grouped per board
 * id. Board creation, switching, global background, image and file reports act directly on the
 * WhiteboardManager singleton. Image URLs are collected and handed to the cache in one batch after
 * the loop.
 */
package com.tencent.boardsdk.board.report;

import android.util.Log;

import com.tencent.boardsdk.board.WhiteboardEvent;
import com.tencent.boardsdk.board.WhiteboardManager;
import com.tencent.boardsdk.board.shapes.BaseShape;
import com.tencent.boardsdk.board.shapes.Circle;
import com.tencent.boardsdk.board.shapes.CustomPath;
import com.tencent.boardsdk.board.shapes.Line;
import com.tencent.boardsdk.board.shapes.Rect;
import com.tencent.boardsdk.board.shapes.Text;
import com.tencent.boardsdk.cache.CacheManager;
import com.tencent.boardsdk.file.FileInfo;
import com.tencent.boardsdk.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportDataFactory {
    private static final String TAG = "ReportDataFactory";

    /**
     * Returns null for a null shape or for any shape type not listed, so callers must check the
     * result.
     */
    public static ReportBase getReportDataWithShape(BaseShape shape) {
        ReportBase report = null;

        if (shape!=null) {
            if (shape instanceof CustomPath) {
                report = new ReportAddLine();
            } else if (shape instanceof Line) {
                report = new ReportPatternLine();
            } else if (shape instanceof Rect) {
                report = new ReportPatternRectangle();
            } else if (shape instanceof Circle) {
                report = new ReportPatternCircle();
            } else if (shape instanceof Text) {
                report = new ReportText();
            }
        }
        return report;
    }

    /**
     * Returns null for any type not listed, such as "cleanDraws", "cleanAll" or "deleteFile". A
     * null type throws NullPointerException, as a switch on a null string always does.
     */
    public static ReportBase createReportJsonObject(String type, JSONObject jsonObject) throws JSONException {
        ReportBase reportData = null;
        switch (type) {
            case "addLine":
                reportData = new ReportAddLine(jsonObject);
                break;
            case "image":
                reportData = new ReportImage(jsonObject);
                break;
            case "drag":
                reportData = new ReportDrag(jsonObject);
                break;
            case "addPatternLine":
                reportData = new ReportPatternLine(jsonObject);
                break;
            case "addPatternCircle":
                reportData = new ReportPatternCircle(jsonObject);
                break;
            case "addPatternRectangle":
                reportData = new ReportPatternRectangle(jsonObject);
                break;
            case "createBoards":
                reportData = new ReportCreateBoards(jsonObject);
                break;
            case "switchBoard":
                // Page control is the only report here that is given the type string.
                reportData = new ReportPageCtrl(type, jsonObject);
                break;
            case "setBoardBG":
                reportData = new ReportBgColor(jsonObject);
                break;
            case "setGlobalBG":
                reportData = new ReportGlobalBgColor(jsonObject);
                break;
            case "addFile":
                reportData = new ReportAddFile(jsonObject);
                break;
            case "addText":
                reportData = new ReportText(jsonObject);
                break;
        }
        return reportData;
    }

    /**
     * 将上报信息转为相应的交互数据
     */
    public static HashMap<String, WhiteboardEvent> convertReportDataToWhiteboardEvent(List<ReportBase> reportDataList) {
        // The LinkedHashMap keeps boards in the order their first report arrived.
        HashMap<String, WhiteboardEvent> eventHashMap = new LinkedHashMap<>();
        ArrayList<String> batchDownUrls = new ArrayList<>();
        for (ReportBase reportData : reportDataList) {
            Log.i(TAG, "convertReportDataToWhiteboardEvent: " + reportData.getType());
            // Types not listed are skipped without any effect.
            switch (reportData.getType()) {
                case "addLine":
                case "addPatternLine":
                case "addPatternCircle":
                case "addPatternRectangle":
                case "drag":
                case "setBoardBG":
                case "addText":
                    handleReportData(eventHashMap, reportData);
                    break;
                case "image":  //请求bitmap
                    ReportImage image = (ReportImage) reportData;
                    // The URL is queued for the batch download, and the page background is also
                    // updated right away.
                    batchDownUrls.add(image.getUrl());

                    handleImageData(image);
                    break;
                case "createBoards": //创建白板
                    ReportCreateBoards item = ((ReportCreateBoards) reportData);
                    handleCreateBoards(item);
                    break;
                case "switchBoard": //切换白板
                    // Switches the board immediately while the loop runs, so the switch happens in
                    // the order it appears among the other direct calls.
                    WhiteboardManager.getInstance().switchBoardById(reportData.getBoardId(), false);
                    break;
                case "setGlobalBG": //设置全局背景颜色
                    WhiteboardManager.getInstance().setBackgroundColor(
                            ((ReportGlobalBgColor) reportData).getColor(),
                            true, false);
                    break;
                case "addFile":
                    Log.i(TAG, "onSyncDataReceived: addFile");
                    ReportAddFile reportAddFile = (ReportAddFile) reportData;
                    handleAddFileData(reportAddFile);
                    break;
            }
        }

        //batch
        CacheManager.getInstance().postBatchDownAction(batchDownUrls);

        return eventHashMap;
    }

    /**
     * The event for a board takes the uid of the first report for that board; later reports for
     * the same board add only their actions.
     */
    private static void handleReportData(HashMap<String, WhiteboardEvent> eventHashMap, ReportBase reportData) {
        if (!eventHashMap.containsKey(reportData.getBoardId())) {
            eventHashMap.put(reportData.getBoardId(), new WhiteboardEvent(reportData.getUid(), reportData.getBoardId()));
        }
        // Throws NullPointerException if parseToAction returns null.
        eventHashMap.get(reportData.getBoardId()).getActions().addAll(reportData.parseToAction());
    }

    private static void handleCreateBoards(ReportCreateBoards reportData) {
        WhiteboardManager.getInstance().getFileManager().addPages(reportData.getCreateIds());
    }

    private static void handleImageData(ReportImage reportData) {
        // Finds the file from the fid derived from the board id; the result is used without a null
        // check.
        WhiteboardManager.getInstance().getFileManager().getFileInfo(FileInfo.getFidInfoFromBoardId(
                reportData.getBoardId())).updatePageBackground(
                reportData.getBoardId(), reportData.getUrl(), reportData.getMode());
    }

    private static void handleAddFileData(ReportAddFile reportAddFile) {
        // The file info is looked up by the report's fid and then filled from the report's fields.
        FileInfo fileInfo = WhiteboardManager.getInstance().getFileManager().getFileInfo(reportAddFile.getFid());
        fileInfo.initFromReportData(reportAddFile);
        Logger.i(TAG, "handleAddFileData::  reportAddFile: " + reportAddFile.toString() + "\n FileInfo:: " + fileInfo.toString());
    }
}
