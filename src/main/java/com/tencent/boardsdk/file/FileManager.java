/*
 * Keeps every known file by fid along with the current one, and sends board-level calls to the
 * right FileInfo by decoding the fid from the board id. The default file is created at
 * construction and again after releaseAllFileInfo, so currentFile is never left unset. Deleting
 * the default file only clears its pages. getFileInfo creates files on demand, so a lookup by an
 * unknown fid adds an empty entry to the map.
 */
package com.tencent.boardsdk.file;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.boardsdk.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileManager {
    private static final String TAG = "FileManager";
    private static final String DEFAULT_NAME = "普通白板";
    /**
     * Keyed by fid; holds raw FileInfo so files of any Self can be stored.
     */
    Map<String, FileInfo> fileInfoMap = new ConcurrentHashMap<>();

    private FileInfo currentFile;

    public FileManager() {
        initDefaultBoard();
    }

    /**
     * Creates and stores an empty FileInfo for an unknown fid, with a new report sequence number.
     */
    public FileInfo getFileInfo(String fid) {
        if (fileInfoMap.get(fid) == null) {
            fileInfoMap.put(fid, new FileInfo(fid));
        }
        return fileInfoMap.get(fid);
    }

    /**
     * Returns null when the file has no such board; an unknown fid is registered as a side effect.
     */
    public BoardInfo getBackgroundInfoByBoardId(String boardId) {
        String fid = FileInfo.getFidInfoFromBoardId(boardId);
        if (!TextUtils.isEmpty(fid)) {
            FileInfo fileInfo = getFileInfo(fid);
            BoardInfo boardInfo = fileInfo.getBoardInfoByBoardId(boardId);
            if (boardInfo != null) {
                return boardInfo;
            }
        }
        return null;
    }

    /**
     * 通过boardId获取boardId所属文件的背景图
     */
    public String getBackgroundUrlByBoardId(String boardId) {
        String fid = FileInfo.getFidInfoFromBoardId(boardId);
        if (!TextUtils.isEmpty(fid)) {
            BoardInfo boardInfo = getBackgroundInfoByBoardId(boardId);
            if (boardInfo != null) {
                return boardInfo.getBackroundUrl();
            }
        }
        return null;
    }

    /**
     * 切换到boardId所属的文件与页码
     */
    public BoardInfo switchToBoardId(String boardId) {
        // Switches files first when the board belongs to another file, then finds or inserts the
        // board in the new current file.
        String fid = FileInfo.getFidInfoFromBoardId(boardId);

        if (!currentFile.getFid().equals(fid)) {
            swithFile(fid);
        }

        return switchPage(boardId);
    }

    public FileInfo getCurrentFile() {
        return currentFile;
    }

    /**
     * 返回删除后当前文件的当前页boardId
     */
    public String deleteFiles(List<String> fids) {
        // A null or empty list returns "" without reading currentFile.
        String boardId = "";
        if (fids == null || fids.isEmpty()) {
            return boardId;
        }

        for (String fid : fids) {
            deleteFile(fid);
        }

        boardId = currentFile.getCurrentBoardId();
        return boardId;
    }

    /**
     * 返回删除后当前文件的当前页boardId
     */
    private String deleteFile(String fid) {
        String boardId = "";
        if (TextUtils.isEmpty(fid)) {
            Logger.e(TAG, "invalid fid::" + fid);
            return boardId;
        }

        // An fid that is not in the map is logged and skipped.
        FileInfo fileInfo = fileInfoMap.get(fid);
        if (fileInfo == null) {
            Logger.e(TAG, "unknown fid::" + fid);
            return boardId;
        }
        fileInfo.clear();
        // The default file is cleared but stays in the map.
        if (!fid.equals(FileInfo.DEFAULT_FID)) {
            fileInfoMap.remove(fid);
            //删除的就是当前文件时切回默认文件
            if (fid.equals(currentFile.getFid())) {
                currentFile = fileInfoMap.get(FileInfo.DEFAULT_FID);
            }
        }

        boardId = currentFile.getCurrentBoardId();
        return boardId;
    }

    public void addPage(String boardId) {
        // Skipped because the default file already holds this board from its constructor.
        if (boardId.equals(FileInfo.DEFAULT_BID)) {
            return;
        }

        String fid = FileInfo.getFidInfoFromBoardId(boardId);
        FileInfo fileInfo = getFileInfo(fid);
        fileInfo.addPage(boardId);
    }

    /**
     * Each file is sorted once, after all additions.
     */
    public void addPages(List<String> boardIds) {
        for (String boardId : boardIds) {
            addPage(boardId);
        }
        flush();
    }

    public void flush() {
        for (Map.Entry<String, FileInfo> entry : fileInfoMap.entrySet()) {
            entry.getValue().flush();
        }
    }

    /**
     * Same default guard as addPage; an unknown fid is registered by getFileInfo before the
     * delete, which then finds nothing.
     */
    public void deletePage(String boardId) {
        if (boardId.equals(FileInfo.DEFAULT_BID))
            return;

        String fid = FileInfo.getFidInfoFromBoardId(boardId);
        FileInfo fileInfo = getFileInfo(fid);
        fileInfo.deletePage(boardId);

        Log.i(TAG, "deletePage: boardId: " + boardId + ", fileInfo: " + getFileInfo(fid).toString());
    }

    /**
     * 切换到当前文件的指定boardId
     */
    public BoardInfo switchPage(String boardId) {
        return currentFile.switchPage(boardId);
    }

    public BoardInfo prePage() {
        return currentFile.prePage();
    }

    public BoardInfo nextPage() {
        return currentFile.nextPage();
    }

    /**
     * A copy of the values in map order, not ordered by seq.
     */
    public List<FileInfo> getAllFileInfo() {
        return new ArrayList<>(fileInfoMap.values());
    }

    /**
     * 切换到指定文件的当前页
     */
    public BoardInfo swithFile(String fid) {
        if (TextUtils.isEmpty(fid)) {
            return null;
        }

        currentFile = getFileInfo(fid);
        Log.i(TAG, "swithFile: " + fid);
        return currentFile.getCurrentBoardInfo();
    }


    /**
     * 重置所有文件信息
     */
    public void releaseAllFileInfo() {
        // Drops all files, then recreates the default one, which also replaces currentFile.
        fileInfoMap.clear();
        initDefaultBoard();
    }

    /**
     * 初始化默认文件信息
     */
    private void initDefaultBoard() {
        currentFile = new FileInfo(FileInfo.DEFAULT_FID);
        currentFile.setFileName(DEFAULT_NAME);
        fileInfoMap.put(FileInfo.DEFAULT_FID, currentFile);
    }
}
